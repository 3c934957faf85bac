/*
 * Binds TestPaperOverFragment's RecyclerView and swipe layout fields from its layout and routes
 * clicks on the wrong-answer view to the fragment's onClick. The clicked view is kept in a field
 * so that unbind can detach its listener along with clearing the fragment's fields. unbind may run
 * only once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.sytatia.escode.R;

public class TestPaperOverFragment_ViewBinding implements Unbinder {
  private TestPaperOverFragment target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View wrongAnswerView;

  @UiThread
  public TestPaperOverFragment_ViewBinding(final TestPaperOverFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_join_competition, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_get_Test, "field 'mSwipeRefreshLayout'", SwipyRefreshLayout.class);
    // The message names the method that needs this view, and a layout without tv_wrong_answer
    // fails the lookup.
    view = Utils.findRequiredView(source, R.id.tv_wrong_answer, "method 'onClick'");
    wrongAnswerView = view;
    // The debouncing listener drops clicks that follow too closely on one already handled, so a
    // double tap does not open the review twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPaperOverFragment target = this.target;
    // Setting target to null right after this check makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listener stops later clicks from reaching a fragment whose fields have just
    // been cleared.
    wrongAnswerView.setOnClickListener(null);
    wrongAnswerView = null;
  }
}
