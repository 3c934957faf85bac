/*
 * Base for pages with a toolbar. The static createToolbar builds a toolbar whose menu opens the
 * login screen and whose login item stays visible only while no user is logged in, updated through
 * a UserInfo listener. The fragment part defers the first load until the page is first shown and
 * leaves the data and visibility hooks empty.
 */
package com.tellenix.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.callback.base.UserInfoAdapter;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.base.PagePresenter;
import com.tellenix.ui.activity.Login2Activity;
import com.sytatia.escode.R;

import java.lang.ref.WeakReference;

public abstract class ToolbarFragment extends PagePresenter {

    /**
     * Each call registers a new listener with UserInfo that is never removed; that listener
     * holds the toolbar only weakly.
     */
    public static Toolbar createToolbar(final Context context) {
        final Toolbar toolbar = (Toolbar) View.inflate(context, R.layout.toolbar_sample, null);
        toolbar.setNavigationIcon(R.drawable.logo);
        toolbar.setTitle(AppProductManager.getInstance().getProduct().getProductCnName());
        // Clears any navigation click handler, so tapping the logo does nothing.
        toolbar.setNavigationOnClickListener(null);
        toolbar.inflateMenu(R.menu.main_menu);
        // Any menu item opens the login screen; context must be an Activity for the cast to
        // succeed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Login2Activity.launch((Activity) context);
                return false;
            }
        });
        // The listener keeps the toolbar only weakly, so once the toolbar is collected the
        // listener does nothing.
        final WeakReference<Toolbar> toolbarRef = new WeakReference<Toolbar>(toolbar);
        UserInfoAdapter userInfoAdapter =new UserInfoAdapter(){
            @Override
            public void onUserSaved(UserInfo userInfo) {
                final Toolbar toolbar = toolbarRef.get();
                if(toolbar!=null){
                    // Posted through the toolbar so the menu is changed on the toolbar's UI
                    // thread.
                    toolbar.post(new Runnable() {
                        @Override
                        public void run() {
                            MenuItem menuItem=toolbar.getMenu().findItem(R.id.action_login);
                            if( menuItem!=null){
                                menuItem.setVisible(!UserInfo.getInstance().hasLogin());
                            }
                        }
                    });

                }

            }
        };
        // Called once by hand with null so the login item's visibility is correct before any user
        // is saved; the argument is not read.
        userInfoAdapter.onUserSaved(null);
        UserInfo.getInstance().addListener(userInfoAdapter);
        return toolbar;
    }

    @Override
    protected void onFirstShow() {
        startFirstLoad();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Object getFirstData() {
        return null;
    }

    @Override
    protected void onFirstDataLoaded() {

    }

    @Override
    public Object getRefreshData() {
        return null;
    }

    @Override
    public Object getMoreData() {
        return null;
    }

    @Override
    protected void onRefreshDataLoaded() {

    }

    @Override
    protected void onMoreDataLoaded() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public CharSequence getErrorMessage() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the superclass's firstLoadEnabled flag; loading is then started by onFirstShow
        // through startFirstLoad.
        firstLoadEnabled=false;
    }
}
