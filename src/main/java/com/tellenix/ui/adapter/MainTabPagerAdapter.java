/*
 * Feeds a fragment pager from a caller-supplied list of tab descriptor and fragment pairs, so list
 * order is page order and each page returns the fragment instance it was given. createTabView and
 * getPageTitle both read the descriptor's name resource, so a custom tab view and the default page
 * title show the same text.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.enumerate.MainTab;
import com.sytatia.escode.R;

import java.util.ArrayList;

/**
 * 显示主界面tab的Adapter。
 */
public class MainTabPagerAdapter extends FragmentPagerAdapter {
    //tab描述
    private ArrayList<Pair<MainTab, Fragment>> tabs;
    private Context context;

    public MainTabPagerAdapter(FragmentManager fm, ArrayList<Pair<MainTab, Fragment>> tabs, Context context) {
        super(fm);
        this.tabs = tabs;
        this.context = context;
    }

    /**
     * 创建tab显示组件
     */
    public View createTabView(int pagerPosition) {
        MainTab tab = tabs.get(pagerPosition).first;
        // Inflating with a null parent means the tab layout's root layout params are not applied,
        // so the tab container the view is placed in decides its size.
        View v = LayoutInflater.from(context).inflate(R.layout.tab, null);
        TextView textView = (TextView) v.findViewById(R.id.tv_title);
        textView.setText(tab.getResName());
        ImageView imgView = (ImageView) v.findViewById(R.id.iv_icon);
        imgView.setImageResource(tab.getResIcon());
        return v;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment, not a new one, so the caller owns each fragment's setup.
        return tabs.get(position).second;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MainTab tab = tabs.get(position).first;
        return context.getString(tab.getResName());
    }

}
