/*
 * Connects MainVideoFragment's annotated fields and click handler to views in the inflated layout.
 * The constructor looks each id up in the source view, assigns it to the fragment's field, and
 * gives the three clickable entries a listener that forwards to onClick. unbind reverses this by
 * nulling every field and removing those listeners, and may be called only once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.sytatia.escode.R;

public class MainVideoFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind, which marks the bindings as cleared.
     */
    private MainVideoFragment target;

    /**
     * The three clickable views are kept here so unbind can still remove their listeners after the
     * fragment's fields have been nulled.
     */
    private View viewCourseMap;
    private View viewCourseware;
    private View viewDownload;

    @UiThread
    public MainVideoFragment_ViewBinding(final MainVideoFragment target, View source) {
        this.target = target;

        // Each required lookup fails at bind time if the id is missing or the view has another
        // type, rather than leaving a null field.
        target.mLlTopContainer = Utils.findRequiredViewAsType(source, R.id.ll_videofgt_top, "field 'mLlTopContainer'", LinearLayout.class);
        target.mLlTopFunctionContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_function_container, "field 'mLlTopFunctionContainer'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mChangingFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangingFaces'", ChangingFaces2.class);
        target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.mRefreshLayoutVideo = Utils.findRequiredViewAsType(source, R.id.refresh_layout_video, "field 'mRefreshLayoutVideo'", BaseSwipeRefreshLayout.class);
        View view;
        // Found as a plain View first because the same view is both stored in the field and given
        // the click listener; the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.ll_video_ppt, "field 'mLlVideoCourseware' and method 'onClick'");
        target.mLlVideoCourseware = Utils.castView(view, R.id.ll_video_ppt, "field 'mLlVideoCourseware'", LinearLayout.class);
        viewCourseware = view;
        // The debouncing listener drops clicks that arrive in quick succession before forwarding
        // to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_video_download, "field 'mLlVideoDownload' and method 'onClick'");
        target.mLlVideoDownload = Utils.castView(view, R.id.ll_video_download, "field 'mLlVideoDownload'", LinearLayout.class);
        viewDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_course_map, "field 'mLlCourseMap' and method 'onClick'");
        // The field is declared as View, so no cast is needed.
        target.mLlCourseMap = view;
        viewCourseMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mBottomTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mBottomTabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainVideoFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are touched, so any later unbind call hits the check above.
        this.target = null;

        target.mLlTopContainer = null;
        target.mLlTopFunctionContainer = null;
        target.mToolbar = null;
        target.mChangingFaces = null;
        target.mCollapsingToolbar = null;
        target.mRefreshLayoutVideo = null;
        target.mLlVideoCourseware = null;
        target.mLlVideoDownload = null;
        target.mLlCourseMap = null;
        target.mAppbar = null;
        target.mViewPager = null;
        target.mBottomTabLayout = null;

        // Listeners are removed so these views no longer forward clicks to the fragment.
        viewCourseware.setOnClickListener(null);
        viewCourseware = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewCourseMap.setOnClickListener(null);
        viewCourseMap = null;
    }
}
