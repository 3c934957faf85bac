package com.tellenix.mvp.presenters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;

import com.tellenix.enumerate.MainTab;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.fragment.MainTopicLibFragment;
import com.tellenix.ui.fragment.MainVideoFragment;
import com.tellenix.ui.fragment.MineFragment;
import com.tellenix.ui.fragment.NewsFragment;
import com.tellenix.ui.fragment.TeachCastListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的 presenter：持有底部各 tab 与其 fragment，以及当前选中的 tab。
 * <p>
 * 题库与我的总是显示；视频、直播、资讯按产品的模块开关显示。
 */
public class MainPresenter {

    private final Main2Activity activity;
    private final List<Pair<MainTab, Fragment>> tabs = new ArrayList<>();
    /**
     * Starts at 0 and survives initTabs calls. It is reset only when it falls outside the new tab
     * list.
     */
    private int selectedIndex;

    /**
     * Built as a field of the activity, before its onCreate; the tabs come later from initTabs.
     */
    public MainPresenter(Main2Activity activity) {
        this.activity = activity;
    }

    /**
     * 按产品的模块开关建立 tab，每次都新建 fragment（切换产品后旧的 fragment 从界面移除）。
     *
     * @param product 为 null 时用当前产品
     */
    public void initTabs(AppProduct product) {
        if (product == null) {
            product = AppProductManager.getCurrentProduct();
        }
        // The previous product's fragments would stay added under the new tab bar otherwise.
        if (!tabs.isEmpty()) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            for (Pair<MainTab, Fragment> tab : tabs) {
                // Only fragments that are still added are removed.
                if (tab.second.isAdded()) {
                    transaction.remove(tab.second);
                }
            }
            // Allows a product switch even after state was saved. The removals are then left out
            // of any saved state.
            transaction.commitAllowingStateLoss();
            tabs.clear();
        }

        // This list order is the tab order: TopicLib first, Mine last, optional tabs between. For
        // example, with only news enabled it is TopicLib, News, Mine.
        tabs.add(new Pair<MainTab, Fragment>(MainTab.TopicLib, MainTopicLibFragment.newInstance()));
        if (product.isVideoModuleEnable()) {
            tabs.add(new Pair<MainTab, Fragment>(MainTab.Video, MainVideoFragment.newInstance()));
        }
        if (product.isTeachcastEnable()) {
            tabs.add(new Pair<MainTab, Fragment>(MainTab.Live, TeachCastListFragment.newInstance()));
        }
        if (product.isNewsModuleEnable()) {
            tabs.add(new Pair<MainTab, Fragment>(MainTab.News, NewsFragment.newInstance()));
        }
        tabs.add(new Pair<MainTab, Fragment>(MainTab.Mine, MineFragment.newInstance()));

        // A product with fewer modules may not have the tab selected before.
        if (selectedIndex >= tabs.size()) {
            selectedIndex = 0;
        }
    }

    public List<Pair<MainTab, Fragment>> getTabs() {
        return tabs;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
