/*
 * Binds fifteen views from a DailyTrainingFragment2 layout into the fragment's fields and clears
 * them again, following ButterKnife's Unbinder contract. The constructor looks up each view under
 * source by id and casts it, so every field is set once it returns. unbind can then run once; it
 * nulls those fields so the fragment stops holding the views.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.sytatia.escode.R;

public class DailyTrainingFragment2_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private DailyTrainingFragment2 target;

  /**
   * Every lookup is required: a missing id, or a view of another class, makes the call fail with
   * an exception that quotes the field description string. The layout passed as source therefore
   * has to contain all fifteen ids.
   */
  @UiThread
  public DailyTrainingFragment2_ViewBinding(DailyTrainingFragment2 target, View source) {
    this.target = target;

    target.mTvJoinState = Utils.findRequiredViewAsType(source, R.id.tv_join_state, "field 'mTvJoinState'", TextView.class);
    target.mTvTestRank = Utils.findRequiredViewAsType(source, R.id.tv_test_rank, "field 'mTvTestRank'", TextView.class);
    target.mLlLineView = Utils.findRequiredViewAsType(source, R.id.ll_line_view, "field 'mLlLineView'", LinearLayout.class);
    target.mIvCircleTop = Utils.findRequiredViewAsType(source, R.id.iv_circle_top, "field 'mIvCircleTop'", ImageView.class);
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    // The tv_right_count view goes into mRightCountText, whose name does not follow the id the way
    // the other fields do, so search by both when tracing it.
    target.mRightCountText = Utils.findRequiredViewAsType(source, R.id.tv_right_count, "field 'mRightCountText'", TextView.class);
    target.mTvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'mTvTestTime'", TextView.class);
    target.mTvRightRate = Utils.findRequiredViewAsType(source, R.id.tv_right_rate, "field 'mTvRightRate'", TextView.class);
    target.mTestBreathState = Utils.findRequiredViewAsType(source, R.id.iv_test_state, "field 'mTestBreathState'", ImageView.class);
    target.mSlideView = Utils.findRequiredViewAsType(source, R.id.ll_test_competition, "field 'mSlideView'", LinearLayout.class);
    target.mTestInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_person_info, "field 'mTestInfoLayout'", LinearLayout.class);
    // The view at swipe_refresh is cast to MySwipyRefreshLayout, so the layout has to declare that
    // class (or a subclass) there.
    target.mSwipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipyRefreshLayout'", MySwipyRefreshLayout.class);
    target.mDayTestList = Utils.findRequiredViewAsType(source, R.id.rc_everyday_list, "field 'mDayTestList'", RecyclerView.class);
    target.mLocalLayout = Utils.findRequiredViewAsType(source, R.id.ll_local, "field 'mLocalLayout'", LinearLayout.class);
    target.mDashLine = Utils.findRequiredViewAsType(source, R.id.iv_dash_line, "field 'mDashLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTrainingFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind throws instead of touching the
    // fragment again.
    this.target = null;

    // Nulling each view reference lets the view tree be collected while the fragment object lives
    // on.
    target.mTvJoinState = null;
    target.mTvTestRank = null;
    target.mLlLineView = null;
    target.mIvCircleTop = null;
    target.mIvCircle = null;
    target.mRightCountText = null;
    target.mTvTestTime = null;
    target.mTvRightRate = null;
    target.mTestBreathState = null;
    target.mSlideView = null;
    target.mTestInfoLayout = null;
    target.mSwipyRefreshLayout = null;
    target.mDayTestList = null;
    target.mLocalLayout = null;
    target.mDashLine = null;
  }
}
