/*
 * Binds fifteen views from a DailyTrainingFragment layout into that fragment's fields and releases
 * them again through ButterKnife's Unbinder. The constructor resolves each field from source by id
 * and type, so the fragment can use them as soon as it returns. unbind may run once; it detaches
 * the fragment and nulls every bound field.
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

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.sytatia.escode.R;

public class DailyTrainingFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is null after unbind, which makes a repeated unbind throw.
   */
  private DailyTrainingFragment target;

  /**
   * Each lookup is required: if an id is absent from source, or its view is not the requested
   * class, the call fails with an exception naming the field from its description string.
   */
  @UiThread
  public DailyTrainingFragment_ViewBinding(DailyTrainingFragment target, View source) {
    this.target = target;

    target.mTvJoinState = Utils.findRequiredViewAsType(source, R.id.tv_join_state, "field 'mTvJoinState'", TextView.class);
    target.mTvTestRank = Utils.findRequiredViewAsType(source, R.id.tv_test_rank, "field 'mTvTestRank'", TextView.class);
    target.mLlLineView = Utils.findRequiredViewAsType(source, R.id.ll_line_view, "field 'mLlLineView'", LinearLayout.class);
    target.mIvCircleTop = Utils.findRequiredViewAsType(source, R.id.iv_circle_top, "field 'mIvCircleTop'", ImageView.class);
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    // The view at tv_right_count fills mTvRightCount here, while DailyTrainingFragment2's binding
    // puts the same id in mRightCountText. Changes to one fragment do not carry over to the other.
    target.mTvRightCount = Utils.findRequiredViewAsType(source, R.id.tv_right_count, "field 'mTvRightCount'", TextView.class);
    target.mTvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'mTvTestTime'", TextView.class);
    target.mTvRightRate = Utils.findRequiredViewAsType(source, R.id.tv_right_rate, "field 'mTvRightRate'", TextView.class);
    target.mTestBreathState = Utils.findRequiredViewAsType(source, R.id.iv_test_state, "field 'mTestBreathState'", ImageView.class);
    target.mSlideView = Utils.findRequiredViewAsType(source, R.id.ll_test_competition, "field 'mSlideView'", LinearLayout.class);
    target.mTestInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_person_info, "field 'mTestInfoLayout'", LinearLayout.class);
    // The view at swipe_refresh is cast to the library SwipyRefreshLayout type, so any subclass
    // placed there in the layout also fits.
    target.mSwipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipyRefreshLayout'", SwipyRefreshLayout.class);
    target.mDayTestList = Utils.findRequiredViewAsType(source, R.id.rc_everyday_list, "field 'mDayTestList'", RecyclerView.class);
    target.mLocalLayout = Utils.findRequiredViewAsType(source, R.id.ll_local, "field 'mLocalLayout'", LinearLayout.class);
    // The view at iv_dash_line is stored as mIvDashLine, the name this fragment uses.
    target.mIvDashLine = Utils.findRequiredViewAsType(source, R.id.iv_dash_line, "field 'mIvDashLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTrainingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into an IllegalStateException rather than a
    // repeat of the clearing.
    this.target = null;

    // Releasing every view reference lets the destroyed view hierarchy be collected even while the
    // fragment instance is kept.
    target.mTvJoinState = null;
    target.mTvTestRank = null;
    target.mLlLineView = null;
    target.mIvCircleTop = null;
    target.mIvCircle = null;
    target.mTvRightCount = null;
    target.mTvTestTime = null;
    target.mTvRightRate = null;
    target.mTestBreathState = null;
    target.mSlideView = null;
    target.mTestInfoLayout = null;
    target.mSwipyRefreshLayout = null;
    target.mDayTestList = null;
    target.mLocalLayout = null;
    target.mIvDashLine = null;
  }
}
