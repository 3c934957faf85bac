/*
 * Butter Knife view binding for VipTopicChildrenViewHolder. The constructor looks up seven views
 * in the source view by id and assigns them to the holder's fields, and unbind sets those fields
 * back to null. Each lookup is required, so a missing id or a view of the wrong type fails during
 * binding instead of later.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VipTopicChildrenViewHolder_ViewBinding implements Unbinder {
  private VipTopicChildrenViewHolder target;

  @UiThread
  public VipTopicChildrenViewHolder_ViewBinding(VipTopicChildrenViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when this view is missing or has the
    // wrong type.
    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    target.mTbRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mTbRight'", ImageView.class);
    target.mTbLeftTop = Utils.findRequiredViewAsType(source, R.id.tb_left_top, "field 'mTbLeftTop'", ImageView.class);
    target.mTbLeftCenter = Utils.findRequiredViewAsType(source, R.id.tb_left_center, "field 'mTbLeftCenter'", ImageView.class);
    target.mTbLeftBottom = Utils.findRequiredViewAsType(source, R.id.tb_left_bottom, "field 'mTbLeftBottom'", ImageView.class);
    target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipTopicChildrenViewHolder target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then resets the holder's fields through the local
    // copy.
    this.target = null;

    target.mTvCentre = null;
    target.mTbRight = null;
    target.mTbLeftTop = null;
    target.mTbLeftCenter = null;
    target.mTbLeftBottom = null;
    target.mLlLeft = null;
    target.mProgress = null;
  }
}
