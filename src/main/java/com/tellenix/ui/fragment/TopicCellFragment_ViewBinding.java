/*
 * Connects TopicCellFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to the field's type, stores it in the fragment and routes its clicks to the
 * fragment's onClick. Each view is also kept in a field here so unbind can detach its listener
 * later. unbind reverses the constructor, nulling both the fragment's view fields and the kept
 * views, and it may run only once. ButterKnife.bind in the fragment's onCreateView returns an
 * instance of this class as the Unbinder the fragment stores.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * One instance serves one bind call on one inflated layout and cannot be reused after unbind.
 */
public class TopicCellFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private TopicCellFragment target;

  /**
   * Kept only so unbind can remove the click listeners. The fragment fields refer to the same
   * views, but those are nulled first.
   */
  private View topicTypeView;
  private View topicProgressView;
  private View topicView;
  private View topicMainView;
  private View ratingBarView;
  private View commentsView;
  private View answerView;
  private View trueAnswerView;
  private View myAnswerView;
  private View collectCountView;
  private View wrongRateView;
  private View analyseView;
  private View analysisView;
  private View addNoteView;
  private View myNoteView;
  private View feedbackErrorView;
  private View downLayoutView;
  private View scrollView;

  @UiThread
  public TopicCellFragment_ViewBinding(final TopicCellFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing from source, naming the
    // field and method from this description.
    view = Utils.findRequiredView(source, R.id.tv_topic_type, "field 'mTvTopicType' and method 'onClick'");
    // castView throws if the found view is not a TextView, so the layout and the field types must
    // agree.
    target.mTvTopicType = Utils.castView(view, R.id.tv_topic_type, "field 'mTvTopicType'", TextView.class);
    topicTypeView = view;
    // DebouncingOnClickListener filters rapid repeated clicks. doClick passes the clicked view on
    // so the fragment's switch can tell the ids apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topic_progress, "field 'mTvTopicProgress' and method 'onClick'");
    target.mTvTopicProgress = Utils.castView(view, R.id.tv_topic_progress, "field 'mTvTopicProgress'", TextView.class);
    topicProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The same find, cast, keep and listen pattern repeats for every field, in the order the
    // fields are declared in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_topic, "field 'mTvTopic' and method 'onClick'");
    target.mTvTopic = Utils.castView(view, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
    topicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_topic_main, "field 'mLlTopicMain' and method 'onClick'");
    target.mLlTopicMain = Utils.castView(view, R.id.ll_topic_main, "field 'mLlTopicMain'", LinearLayout.class);
    topicMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The rating bar gets a click listener too; its clicks reach onClick but trigger nothing
    // there.
    view = Utils.findRequiredView(source, R.id.ratingbar, "field 'mRatingbar' and method 'onClick'");
    target.mRatingbar = Utils.castView(view, R.id.ratingbar, "field 'mRatingbar'", AppCompatRatingBar.class);
    ratingBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // A click on this comment label leads to openFeedDetail in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_comments, "field 'mTvComments' and method 'onClick'");
    target.mTvComments = Utils.castView(view, R.id.tv_comments, "field 'mTvComments'", TextView.class);
    commentsView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_true_answer, "field 'mTvTrueAnswer' and method 'onClick'");
    target.mTvTrueAnswer = Utils.castView(view, R.id.tv_true_answer, "field 'mTvTrueAnswer'", TextView.class);
    trueAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_answer, "field 'mTvMyAnswer' and method 'onClick'");
    target.mTvMyAnswer = Utils.castView(view, R.id.tv_my_answer, "field 'mTvMyAnswer'", TextView.class);
    myAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect_count, "field 'mTvCollectCount' and method 'onClick'");
    target.mTvCollectCount = Utils.castView(view, R.id.tv_collect_count, "field 'mTvCollectCount'", TextView.class);
    collectCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wrong_rate, "field 'mTvWrongRate' and method 'onClick'");
    target.mTvWrongRate = Utils.castView(view, R.id.tv_wrong_rate, "field 'mTvWrongRate'", TextView.class);
    wrongRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.analyse, "field 'mAnalyse' and method 'onClick'");
    target.mAnalyse = Utils.castView(view, R.id.analyse, "field 'mAnalyse'", TextView.class);
    analyseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_analysis, "field 'mTvAnalysis' and method 'onClick'");
    target.mTvAnalysis = Utils.castView(view, R.id.tv_analysis, "field 'mTvAnalysis'", TextView.class);
    analysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Clicks here open the note dialog through the fragment's onClick.
    view = Utils.findRequiredView(source, R.id.tv_addnote, "field 'mTvAddnote' and method 'onClick'");
    target.mTvAddnote = Utils.castView(view, R.id.tv_addnote, "field 'mTvAddnote'", TextView.class);
    addNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_note, "field 'mTvMyNote' and method 'onClick'");
    target.mTvMyNote = Utils.castView(view, R.id.tv_my_note, "field 'mTvMyNote'", TextView.class);
    myNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This view is declared as a TextView field even though its id names a button. castView
    // accepts it only if the layout view is a TextView or a subclass of one.
    view = Utils.findRequiredView(source, R.id.btn_feedback_error, "field 'mBtnFeedbackError' and method 'onClick'");
    target.mBtnFeedbackError = Utils.castView(view, R.id.btn_feedback_error, "field 'mBtnFeedbackError'", TextView.class);
    feedbackErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_down, "field 'mLlDown' and method 'onClick'");
    target.mLlDown = Utils.castView(view, R.id.ll_down, "field 'mLlDown'", LinearLayout.class);
    downLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The scroll view id comes from a different R class, and the cast expects a NestedScrollView.
    view = Utils.findRequiredView(source, com.oblelio.ccvideo.R.id.scrollView, "field 'mScrollView' and method 'onClick'");
    target.mScrollView = Utils.castView(view, com.oblelio.ccvideo.R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    scrollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * The fragment calls this from onDestroyView. Afterwards its view fields are null, so any
   * fragment code that touches them later would hit null.
   */
  @Override
  @CallSuper
  public void unbind() {
    TopicCellFragment target = this.target;
    // The target doubles as the cleared flag: a second call finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releases the fragment reference so this binding no longer keeps it reachable.
    this.target = null;

    // Nulls each view field set in the constructor, in the same order, so the fragment stops
    // holding the destroyed view hierarchy.
    target.mTvTopicType = null;
    target.mTvTopicProgress = null;
    target.mTvTopic = null;
    target.mLlTopicMain = null;
    target.mRatingbar = null;
    target.mTvComments = null;
    target.mTvAnswer = null;
    target.mTvTrueAnswer = null;
    target.mTvMyAnswer = null;
    target.mTvCollectCount = null;
    target.mTvWrongRate = null;
    target.mAnalyse = null;
    target.mTvAnalysis = null;
    target.mTvAddnote = null;
    target.mTvMyNote = null;
    target.mBtnFeedbackError = null;
    target.mLlDown = null;
    target.mScrollView = null;

    // Detaching each listener removes the view's link to the fragment through the anonymous
    // listener, and only then is the kept view dropped.
    topicTypeView.setOnClickListener(null);
    topicTypeView = null;
    topicProgressView.setOnClickListener(null);
    topicProgressView = null;
    topicView.setOnClickListener(null);
    topicView = null;
    topicMainView.setOnClickListener(null);
    topicMainView = null;
    ratingBarView.setOnClickListener(null);
    ratingBarView = null;
    commentsView.setOnClickListener(null);
    commentsView = null;
    answerView.setOnClickListener(null);
    answerView = null;
    trueAnswerView.setOnClickListener(null);
    trueAnswerView = null;
    myAnswerView.setOnClickListener(null);
    myAnswerView = null;
    collectCountView.setOnClickListener(null);
    collectCountView = null;
    wrongRateView.setOnClickListener(null);
    wrongRateView = null;
    analyseView.setOnClickListener(null);
    analyseView = null;
    analysisView.setOnClickListener(null);
    analysisView = null;
    addNoteView.setOnClickListener(null);
    addNoteView = null;
    myNoteView.setOnClickListener(null);
    myNoteView = null;
    feedbackErrorView.setOnClickListener(null);
    feedbackErrorView = null;
    downLayoutView.setOnClickListener(null);
    downLayoutView = null;
    // The scroll view's listener is cleared last, matching the constructor's order.
    scrollView.setOnClickListener(null);
    scrollView = null;
  }
}
