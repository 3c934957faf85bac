/*
 * Provides SwipeLoadFragment's content view as a transparent ExpandableListView that fades in,
 * using the adapter from the subclass's createAdapter, and notifies that adapter after each
 * successful load. Expanding one group collapses every other group.
 */
package com.tellenix.ui.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 带有refreshlayout的ExpandableListView页面
 */
public abstract class ExpandableListFragment extends SwipeLoadFragment implements ExpandableListView.OnGroupExpandListener{


    public BaseExpandableListAdapter adapter;
    public ExpandableListView expandableListView;

    public abstract BaseExpandableListAdapter createAdapter();

    /**
     * Called from SwipeLoadFragment.onCreateView, so a new adapter is built each time the view is
     * recreated; container must be non-null because its context is used.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        adapter=createAdapter();

        expandableListView =new ExpandableListView(container.getContext());
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupExpandListener(this);
        // A null indicator removes the default expand arrow from group rows.
        expandableListView.setGroupIndicator(null);
        expandableListView.setBackgroundColor(Color.argb(0, 0, 0, 0));

        // Each row fades in from transparent to opaque over 300 ms when the list lays out.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);//定义动画
        alphaAnimation.setDuration(300);
        LayoutAnimationController controller = new LayoutAnimationController(alphaAnimation);
        expandableListView.setLayoutAnimation(controller);
        return expandableListView;
    }

    @Override
    protected void onFirstLoadSuccess() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Null resolves to Error in SwipeLoadFragment, so onRefreshSuccess and onLoadMoreSuccess run
     * only in subclasses that override these fetchers.
     */
    @Override
    public Object fetchRefreshData() {
        return null;
    }

    @Override
    public Object fetchMoreData() {
        return null;
    }

    @Override
    public CharSequence getEmptyText() {
        return null;
    }

    @Override
    protected void onRefreshSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadMoreSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (groupPosition != i)
                    expandableListView.collapseGroup(i);
            }
        }
    }
}
