/*
 * Binds the seven view fields of VideoSelectDownloadChildrenViewHolder by ID from the source view
 * and nulls them in unbind. The holder's constructor sets a click listener on mLlVideoItem right
 * after binding, so that view must exist in the layout; a missing required view throws here first.
 * unbind clears the target before the fields, so a second call throws.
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

public class VideoSelectDownloadChildrenViewHolder_ViewBinding implements Unbinder {
  private VideoSelectDownloadChildrenViewHolder target;

  @UiThread
  public VideoSelectDownloadChildrenViewHolder_ViewBinding(
      VideoSelectDownloadChildrenViewHolder target, View source) {
    this.target = target;

    // mLlVideoItem is looked up as a plain View because the holder only uses it as a click target.
    target.mLlVideoItem = Utils.findRequiredView(source, R.id.ll_video_list_item, "field 'mLlVideoItem'");
    target.mTbLeftTop = Utils.findRequiredViewAsType(source, R.id.tb_left_top, "field 'mTbLeftTop'", ImageView.class);
    target.mTbLeftCenter = Utils.findRequiredViewAsType(source, R.id.tb_left_center, "field 'mTbLeftCenter'", ImageView.class);
    target.mTbLeftBottom = Utils.findRequiredViewAsType(source, R.id.tb_left_bottom, "field 'mTbLeftBottom'", ImageView.class);
    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectDownloadChildrenViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlVideoItem = null;
    target.mTbLeftTop = null;
    target.mTbLeftCenter = null;
    target.mTbLeftBottom = null;
    target.mTvCentre = null;
    target.mIvStatus = null;
    target.mTvFileSize = null;
  }
}
