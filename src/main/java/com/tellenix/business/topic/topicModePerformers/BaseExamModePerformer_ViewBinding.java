/*
 * Connects the exam bottom bar's views to a BaseExamModePerformer. It finds each required view in
 * source by id, stores it in the performer's field, and sends taps on the four buttons to the
 * performer's onClick. It keeps its own references to the tappable views so that unbind can detach
 * their listeners after the performer's fields are cleared. unbind nulls every bound field and may
 * run only once.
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

import com.sytatia.escode.R;

public class BaseExamModePerformer_ViewBinding implements Unbinder {
  private BaseExamModePerformer target;

  /**
   * These references survive the clearing of the target's fields in unbind, which still needs them
   * to remove the click listeners.
   */
  private View topicCardView;
  private View answerView;
  private View collectView;
  private View submitView;

  @UiThread
  public BaseExamModePerformer_ViewBinding(final BaseExamModePerformer target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout. The description string
    // names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_topic_card, "field 'mBtnTopicCard' and method 'onClick'");
    target.mBtnTopicCard = Utils.castView(view, R.id.btn_topic_card, "field 'mBtnTopicCard'", TextView.class);
    topicCardView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap cannot toggle a
    // button twice or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_answer, "field 'mBtnAnswer' and method 'onClick'");
    target.mBtnAnswer = Utils.castView(view, R.id.btn_answer, "field 'mBtnAnswer'", TextView.class);
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collect, "field 'mBtnCollect' and method 'onClick'");
    target.mBtnCollect = Utils.castView(view, R.id.btn_collect, "field 'mBtnCollect'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The layout containers are bound without listeners. No branch of onClick handles their ids.
    target.mRlTopicCard = Utils.findRequiredViewAsType(source, R.id.rl_topic_card, "field 'mRlTopicCard'", RelativeLayout.class);
    target.mRlTopicAnswer = Utils.findRequiredViewAsType(source, R.id.rl_topic_answer, "field 'mRlTopicAnswer'", RelativeLayout.class);
    target.mRlSubmit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'mRlSubmit'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseExamModePerformer target = this.target;
    // A second unbind fails fast rather than dereferencing the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTopicCard = null;
    target.mBtnAnswer = null;
    target.mBtnCollect = null;
    target.mBtnSubmit = null;
    target.mRlTopicCard = null;
    target.mRlTopicAnswer = null;
    target.mRlSubmit = null;

    // Removing each listener releases the anonymous class's hold on the performer.
    topicCardView.setOnClickListener(null);
    topicCardView = null;
    answerView.setOnClickListener(null);
    answerView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
