/*
 * Shows a class-upgrade screen with a tab strip of three custom tabs above a ViewPager. setupTabs
 * runs in onCreateView right after binding, so the bound views are ready before tabs are built.
 * Selecting a tab moves the pager to the matching item, and each tab's hint icon is shown or
 * hidden at random when the tab is created.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.sytatia.escode.R;

import java.util.Random;

public class VideoUpgradeFragment extends BaseMvpFragment {
    private String tag = getClass().getSimpleName();


    @BindView(R.id.class_upgrade_tabs)
    TabLayout classUpgradeTabs;
    @BindView(R.id.item_class_upgrade_viewpager)
    ViewPager classUpgradeViewPager;

    private Unbinder unbinder;

    private class ClassUpgradePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return false;
        }
    }

    public static VideoUpgradeFragment newInstance() {
        Bundle args = new Bundle();
        VideoUpgradeFragment fragment = new VideoUpgradeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Needs classUpgradeTabs and classUpgradeViewPager already bound.
     */
    private void setupTabs() {
        classUpgradeTabs.setSmoothScrollingEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = classUpgradeTabs.newTab();
            // Each tab gets its own inflated view; only the hint icon's visibility is set here.
            View view = inflater.inflate(R.layout.tab_class_upgrade, null);
            tab.setCustomView(view);

            TextView tab_tv = (TextView) view.findViewById(R.id.tab);
            ImageView hint = (ImageView) view.findViewById(R.id.hint);
            // A new Random per tab gives each hint an independent, roughly even chance of being
            // visible.
            boolean show = new Random().nextBoolean();
            hint.setVisibility(show ? View.VISIBLE : View.GONE);
            classUpgradeTabs.addTab(tab);


        }
        // The TabLayout's first child is taken as the LinearLayout holding the tabs, so dividers
        // appear only between tabs.
        LinearLayout childAt = (LinearLayout) this.classUpgradeTabs.getChildAt(0);
        childAt.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        childAt.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.tab_segment));
        // Tab selection sets the pager's current item; no listener is added here for the other
        // direction.
        this.classUpgradeTabs.addOnTabSelectedListener(
                new TabLayout.ViewPagerOnTabSelectedListener(this.classUpgradeViewPager));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, so its layout params apply.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_classupgrade, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        setupTabs();
        return contentView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the view is destroyed.
        unbinder.unbind();
    }
}
