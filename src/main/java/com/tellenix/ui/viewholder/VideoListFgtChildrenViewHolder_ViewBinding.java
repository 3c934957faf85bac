/*
 * Binds and releases the view fields of VideoListFgtChildrenViewHolder. The constructor looks up
 * each view in the given source view by ID and assigns it to the holder, and unbind clears the
 * same fields. The duration view's ID comes from a separate resource class, the
 * com.oblelio.ccvideo R.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoListFgtChildrenViewHolder_ViewBinding implements Unbinder {
  private VideoListFgtChildrenViewHolder target;

  @UiThread
  public VideoListFgtChildrenViewHolder_ViewBinding(VideoListFgtChildrenViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws when an ID is absent from the layout and names the field in its
    // message, so a layout missing any of these views fails at bind time.
    target.mLlVideoItem = Utils.findRequiredView(source, R.id.ll_video_list_item, "field 'mLlVideoItem'");
    target.mTbLeftTop = Utils.findRequiredViewAsType(source, R.id.tb_left_top, "field 'mTbLeftTop'", ImageView.class);
    target.mTbLeftCenter = Utils.findRequiredViewAsType(source, R.id.tb_left_center, "field 'mTbLeftCenter'", ImageView.class);
    target.mTbLeftBottom = Utils.findRequiredViewAsType(source, R.id.tb_left_bottom, "field 'mTbLeftBottom'", ImageView.class);
    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, com.oblelio.ccvideo.R.id.tv_duration, "field 'mTvDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind hits the null check and throws
    // instead of running twice.
    VideoListFgtChildrenViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlVideoItem = null;
    target.mTbLeftTop = null;
    target.mTbLeftCenter = null;
    target.mTbLeftBottom = null;
    target.mTvCentre = null;
    target.mTvStatus = null;
    target.mTvDuration = null;
  }
}
