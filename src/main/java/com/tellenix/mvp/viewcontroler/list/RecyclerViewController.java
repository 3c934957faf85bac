/*
 * Shows the presenter's news list in a vertically scrolling RecyclerView built in code for a news
 * fragment. The constructor creates the view, setupLayout attaches a vertical LinearLayoutManager,
 * and setAdapterData wraps presenter.getNews() in an adapter and adds a divider. The two refresh
 * methods only notify that adapter, so they do nothing until setAdapterData has run.
 */
package com.tellenix.mvp.viewcontroler.list;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tellenix.mvp.presenters.NewsPresenter;
import com.tellenix.mvp.viewcontroler.base.BaseViewController;
import com.tellenix.ui.adapter.NewsFgtAdapter;
import com.tellenix.ui.fragment.NewsFragment;
import com.tellenix.ui.view.ListDividerDecoration;
import com.sytatia.escode.R;

public class RecyclerViewController extends BaseViewController<NewsFragment, NewsPresenter> {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsFgtAdapter adapter;

    public RecyclerViewController(@NonNull NewsFragment fragment, LayoutInflater inflater, @LayoutRes int layoutResId) {
        super(fragment, inflater, layoutResId);
        // getView returns this RecyclerView, created from the fragment's context, rather than
        // anything the base class builds from layoutResId.
        recyclerView = new RecyclerView(fragment.getContext());
        recyclerView.setClipChildren(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public View getView() {
        return recyclerView;
    }


    @Override
    public void setupLayout(NewsPresenter presenter) {
        layoutManager = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapterData(NewsPresenter presenter) {
        adapter = new NewsFgtAdapter(presenter.getNews());
        recyclerView.setAdapter(adapter);
        // Each call adds one more decoration, so calling setAdapterData again stacks another
        // divider on top of the existing one.
        ListDividerDecoration decoration = new ListDividerDecoration(recyclerView.getContext(), 0, 2, recyclerView.getResources().getColor(R.color.gray_line_color));
        decoration.setSkipFirst(true);
        recyclerView.addItemDecoration(decoration);//添加分割线
    }

    public void refreshWithScroll(NewsPresenter mPresenter) {
        // Null until setAdapterData has run, so an early refresh is a silent no-op.
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
            // After the data change, scrolls the list 500 pixels further down with animation.
            recyclerView.smoothScrollBy(0,500);
        }
    }

    public void refresh(NewsPresenter mPresenter) {
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }
}
