/*
 * Provides SwipeLoadFragment's content view as a RecyclerView built from the subclass's layout
 * manager and adapter, and notifies the adapter after each successful load.
 */
package com.tellenix.ui.fragment.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.tellenix.ui.adapter.BaseRecyclerAdapter;

/**
 * 带有refreshlayout的RecyclerView页面
 */
public abstract class RecyclerFragment extends SwipeLoadFragment{

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;


    public abstract RecyclerView.LayoutManager createLayoutManager();

    public abstract BaseRecyclerAdapter createAdapter();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both factories run on every view creation and replace the public fields.
        layoutManager=createLayoutManager();
        adapter=createAdapter();
        recyclerView=new RecyclerView(container.getContext());
        recyclerView.setLayoutManager(layoutManager);


        recyclerView.setAdapter(adapter);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);//定义动画
        alphaAnimation.setDuration(300);
        return recyclerView;
    }

    @Override
    protected void onFirstLoadSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object fetchRefreshData() {
        // Null resolves to Error in SwipeLoadFragment, so refresh and load-more succeed only when
        // a subclass overrides these fetchers.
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
        // Scrolls 500 pixels down so rows appended at the bottom come into view.
        recyclerView.smoothScrollBy(0,500);
    }


}
