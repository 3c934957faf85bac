/*
 * Binds the five view fields of VideoListFgtParentViewHolder by ID from the source view and clears
 * them again in unbind. Each lookup throws if its view is missing or is not of the expected widget
 * type. unbind nulls the stored target first, so calling it twice throws an IllegalStateException.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoListFgtParentViewHolder_ViewBinding implements Unbinder {
  private VideoListFgtParentViewHolder target;

  /**
   * Runs on the UI thread. The target receives its views here, inside the holder's constructor,
   * before any refresh touches them.
   */
  @UiThread
  public VideoListFgtParentViewHolder_ViewBinding(VideoListFgtParentViewHolder target,
      View source) {
    this.target = target;

    target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
    target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    target.mTbRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mTbRight'", ImageView.class);
    target.mThisItem = Utils.findRequiredViewAsType(source, R.id.this_item, "field 'mThisItem'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFgtParentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeftTop = null;
    target.mIvLeftBottom = null;
    target.mTvCentre = null;
    target.mTbRight = null;
    target.mThisItem = null;
  }
}
