/*
 * Assigns each annotated view of the daily-training row from the source view by id and type, and
 * unbind clears all of them. Lookups throw if an id is missing or its view has another class. A
 * given binding can be unbound only once.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class DailyTrainingViewHolder_ViewBinding implements Unbinder {
  private DailyTrainingViewHolder target;

  @UiThread
  public DailyTrainingViewHolder_ViewBinding(DailyTrainingViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTopicCount = Utils.findRequiredViewAsType(source, R.id.tv_topic_count, "field 'mTvTopicCount'", TextView.class);
    target.mTvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count, "field 'mTvJoinCount'", TextView.class);
    // The field is a TextView even though its id is iv_join_state, so the layout must hold a
    // TextView under this id.
    target.mTvJoinState = Utils.findRequiredViewAsType(source, R.id.iv_join_state, "field 'mTvJoinState'", TextView.class);
    target.mTestDate = Utils.findRequiredViewAsType(source, R.id.tv_title_date, "field 'mTestDate'", TextView.class);
    target.mRlJoinLayout = Utils.findRequiredViewAsType(source, R.id.rl_join, "field 'mRlJoinLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTrainingViewHolder target = this.target;
    // Calling unbind again throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTopicCount = null;
    target.mTvJoinCount = null;
    target.mTvJoinState = null;
    target.mTestDate = null;
    target.mRlJoinLayout = null;
  }
}
