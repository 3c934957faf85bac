/*
 * Shows a paged news list under a toolbar whose login item follows the user's login state.
 * createContentView wires a RecyclerViewController to a NewsPresenter. The base class's data hooks
 * call the presenter's first, next and refresh loads, and the matching completion hooks push the
 * presenter's data into the controller. The header registers a login listener with the UserInfo
 * singleton, which is removed when the header is rebuilt and again in onDestroyView.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tellenix.enumerate.MainTab;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.base.PagePresenter;
import com.tellenix.mvp.presenters.NewsPresenter;
import com.tellenix.mvp.viewcontroler.list.RecyclerViewController;
import com.tellenix.ui.activity.Login2Activity;
import com.sytatia.escode.R;

public class NewsFragment extends PagePresenter {

    /**
     * Created in createContentView, so the data and loaded hooks rely on the content view having
     * been built first.
     */
    private NewsPresenter presenter;
    private RecyclerViewController viewController;
    /**
     * Kept so that the same instance can be removed later; it is null until the first header is
     * built.
     */
    private UserInfo.UserLoginEventListener loginEventListener;

    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public View getCustomEmptyView() {
        return null;
    }

    @Override
    public View createContentView(LayoutInflater inflaFter, ViewGroup container, Bundle savedInstanceState) {
        // The controller inflates the news layout; the presenter is bound to it through
        // setupLayout before init runs with the saved state.
        viewController = new RecyclerViewController(this, inflaFter, R.layout.fragment_news);
        presenter = new NewsPresenter<>(this);
        viewController.setupLayout(presenter);
        // BOTH lets the swipe gesture start from either the top or the bottom of the list.
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        presenter.init(savedInstanceState);
        return viewController.getView();
    }

    @Override
    public View getHeaderView() {
        final Toolbar toolbar = (Toolbar) View.inflate(getContext(), R.layout.toolbar_sample, null);
        toolbar.setNavigationIcon(R.drawable.logo);
        toolbar.setTitle(MainTab.News.getResName());
        toolbar.inflateMenu(R.menu.main_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu item opens the login screen, not only the login item; returning false
                // leaves the click unconsumed.
                Login2Activity.launch(getActivity());
                return false;
            }
        });

        // Hides the login item while a user is logged in and shows it otherwise; the null check
        // covers a menu without that item.
        final Runnable updateLoginMenu = new Runnable() {
            @Override
            public void run() {
                MenuItem loginItem = toolbar.getMenu().findItem(R.id.action_login);
                if (null != loginItem) {
                    loginItem.setVisible(!(UserInfo.getInstance().hasLogin()));
                }
            }
        };

        // A rebuilt header replaces the listener of the one before.
        UserInfo.getInstance().removeLoginEventListener(loginEventListener);
        loginEventListener = new UserInfo.UserLoginEventListener() {
            @Override
            public void onLogout(int userTypeEnum) {
                updateLoginMenu.run();
            }

            @Override
            public void onLogin(UserInfo userInfo, boolean offlineLogin) {
                updateLoginMenu.run();
            }
        };

        UserInfo.getInstance().addLoginEventListener(loginEventListener);
        // Run once now so that the menu matches the current state before any login event arrives.
        updateLoginMenu.run();


        return toolbar;
    }

    @Override
    protected void onPageHidden() {
    }

    @Override
    public Object getFirstData() {
        return presenter.loadFirstPage();
    }

    @Override
    protected void onPageShown() {

    }

    @Override
    public Object getMoreData() {
        return presenter.loadNextPage();
    }

    @Override
    public Object getRefreshData() {
        return presenter.refreshList();
    }

    @Override
    protected void onLoadFailed() {

    }

    @Override
    protected void onFirstDataLoaded() {
        // The first load hands the presenter to setAdapterData; the refresh and more-data hooks
        // below call the controller's refresh variants instead.
        viewController.setAdapterData(presenter);
    }

    @Override
    protected void onRefreshDataLoaded() {
        viewController.refresh(presenter);
    }

    @Override
    protected void onMoreDataLoaded() {
        super.onMoreDataLoaded();
        viewController.refreshWithScroll(presenter);
    }

    @Override
    public CharSequence getErrorMessage() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addLoginEventListener in getHeaderView, so the toolbar of a destroyed view
        // stops receiving login events.
        UserInfo.getInstance().removeLoginEventListener(loginEventListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoadEnabled = true;
    }

}
