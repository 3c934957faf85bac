/*
 * Binds PracticeModePerformer's views from a source view with ButterKnife. After the base binding,
 * five required views are looked up, cast into the target's fields and given debounced click
 * listeners that all forward to target.onClick: the left and right buttons, the topic card, and
 * the collect and answer texts. The answer container is bound without a listener. unbind reverses
 * all of this and may be called only once.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.ui.view.PressScaleImageButton;
import com.sytatia.escode.R;

public class PracticeModePerformer_ViewBinding extends BasePracticeModePerformer_ViewBinding {
  /**
   * Cleared in unbind; null means the bindings have already been released.
   */
  private PracticeModePerformer target;

  /**
   * Kept so that unbind can detach the click listeners.
   */
  private View ibLeftView;
  private View tvTopicCardView;
  private View tvCollect2View;
  private View tvAnswerView;
  private View ibRightView;

  @UiThread
  public PracticeModePerformer_ViewBinding(final PracticeModePerformer target, View source) {
    // The base bindings run first, so the inherited fields are set before these.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the source, so
    // every view here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ib_left, "field 'mIbLeft' and method 'onClick'");
    target.mIbLeft = Utils.castView(view, R.id.ib_left, "field 'mIbLeft'", PressScaleImageButton.class);
    ibLeftView = view;
    // Debounced listener: repeated taps in quick succession are dropped before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topic_card, "field 'mTvTopicCard' and method 'onClick'");
    target.mTvTopicCard = Utils.castView(view, R.id.tv_topic_card, "field 'mTvTopicCard'", TextView.class);
    tvTopicCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tv_collect id is bound to the mTvCollect2 field.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect2' and method 'onClick'");
    target.mTvCollect2 = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect2'", TextView.class);
    tvCollect2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer, "field 'mTvAnswer' and method 'onClick'");
    target.mTvAnswer = Utils.castView(view, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    tvAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_right, "field 'mIbRight' and method 'onClick'");
    target.mIbRight = Utils.castView(view, R.id.ib_right, "field 'mIbRight'", PressScaleImageButton.class);
    ibRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound by type, with no click handler.
    target.rlTopicAnswer = Utils.findRequiredViewAsType(source, R.id.rl_topic_answer, "field 'rlTopicAnswer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PracticeModePerformer target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbLeft = null;
    target.mTvTopicCard = null;
    target.mTvCollect2 = null;
    target.mTvAnswer = null;
    target.mIbRight = null;
    target.rlTopicAnswer = null;

    // Listeners are removed so the views no longer reference the target.
    ibLeftView.setOnClickListener(null);
    ibLeftView = null;
    tvTopicCardView.setOnClickListener(null);
    tvTopicCardView = null;
    tvCollect2View.setOnClickListener(null);
    tvCollect2View = null;
    tvAnswerView.setOnClickListener(null);
    tvAnswerView = null;
    ibRightView.setOnClickListener(null);
    ibRightView = null;

    // The base unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
