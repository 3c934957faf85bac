/*
 * Connects the practice bottom bar's views to a BasePracticeModePerformer. It finds each required
 * view by id, stores it in the performer's field, and sends taps on the arrows, card, collect and
 * answer buttons to the performer's onClick. The answer row is bound without a listener. The
 * tappable views are also kept here so that unbind can remove their listeners. unbind clears every
 * bound field and throws if it is called a second time.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.ui.view.PressScaleImageButton;
import com.sytatia.escode.R;

public class BasePracticeModePerformer_ViewBinding implements Unbinder {
  private BasePracticeModePerformer target;

  /**
   * Held separately from the target's fields so that unbind can still detach the listeners after
   * clearing those fields.
   */
  private View leftView;
  private View topicCardView;
  private View collectView;
  private View answerView;
  private View rightView;

  @UiThread
  public BasePracticeModePerformer_ViewBinding(final BasePracticeModePerformer target,
      View source) {
    this.target = target;

    View view;
    // The view must exist in source, or findRequiredView throws with a message naming both the
    // field and onClick.
    view = Utils.findRequiredView(source, R.id.ib_left, "field 'mIbLeft' and method 'onClick'");
    target.mIbLeft = Utils.castView(view, R.id.ib_left, "field 'mIbLeft'", PressScaleImageButton.class);
    leftView = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap on an arrow moves
    // only one position.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topic_card, "field 'mTvTopicCard' and method 'onClick'");
    target.mTvTopicCard = Utils.castView(view, R.id.tv_topic_card, "field 'mTvTopicCard'", TextView.class);
    topicCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect2' and method 'onClick'");
    target.mTvCollect2 = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect2'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer, "field 'mTvAnswer' and method 'onClick'");
    target.mTvAnswer = Utils.castView(view, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_right, "field 'mIbRight' and method 'onClick'");
    target.mIbRight = Utils.castView(view, R.id.ib_right, "field 'mIbRight'", PressScaleImageButton.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // rlTopicAnswer is bound only for visibility changes in onTopicChanged and gets no listener.
    target.rlTopicAnswer = Utils.findRequiredViewAsType(source, R.id.rl_topic_answer, "field 'rlTopicAnswer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePracticeModePerformer target = this.target;
    // Guards against a second unbind, which would otherwise dereference cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbLeft = null;
    target.mTvTopicCard = null;
    target.mTvCollect2 = null;
    target.mTvAnswer = null;
    target.mIbRight = null;
    target.rlTopicAnswer = null;

    // Detaching each listener drops the reference to the performer that the anonymous listener
    // holds.
    leftView.setOnClickListener(null);
    leftView = null;
    topicCardView.setOnClickListener(null);
    topicCardView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    answerView.setOnClickListener(null);
    answerView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
