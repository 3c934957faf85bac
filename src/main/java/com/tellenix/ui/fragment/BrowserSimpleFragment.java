/*
 * Factory for a page-only browser. It writes the same url and showBottom keys that
 * BaseBrowserFragment reads, with showBottom false, so initBottomBar hides the bottom container
 * and the header stays empty.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;

import com.tellenix.bean.doorbell.BrowserSimpleFgtDoorBell;

/**
 * 只有网页的页面（没有标题栏和底部栏），如购课向导的“介绍”
 */
public class BrowserSimpleFragment extends BaseBrowserFragment {

    public static BrowserSimpleFragment newInstance(BrowserSimpleFgtDoorBell doorBell) {
        Bundle args = new Bundle();
        args.putString("url", doorBell.getUrl());
        args.putBoolean("showBottom", false);
        BrowserSimpleFragment fragment = new BrowserSimpleFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
