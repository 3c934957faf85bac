/*
 * Binds the seven views of VideoDownloadingViewHolder by resource id and releases them in unbind.
 * Each lookup casts to the field's type and fails at once if the id is missing or names another
 * kind of view, so a layout mismatch surfaces when the holder is bound rather than later.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoDownloadingViewHolder_ViewBinding implements Unbinder {
  private VideoDownloadingViewHolder target;

  @UiThread
  public VideoDownloadingViewHolder_ViewBinding(VideoDownloadingViewHolder target, View source) {
    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'mCheckBox'", ImageView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mPbDownloading = Utils.findRequiredViewAsType(source, R.id.pb_downloading, "field 'mPbDownloading'", ProgressBar.class);
    target.mTvProgressDesc = Utils.findRequiredViewAsType(source, R.id.tv_progress_desc, "field 'mTvProgressDesc'", TextView.class);
    target.mTvDownloadingSpeed = Utils.findRequiredViewAsType(source, R.id.tv_downloading_speed, "field 'mTvDownloadingSpeed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadingViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws rather than running again.
    // After unbind, the holder's observer callbacks would find its views null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mIvStatus = null;
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mPbDownloading = null;
    target.mTvProgressDesc = null;
    target.mTvDownloadingSpeed = null;
  }
}
