/*
 * Looks up RemindCircelDialog's hole image, its container and the close image by id and assigns
 * them to its fields. The constructor fails if any id is missing or its view has another type.
 * unbind nulls those fields and the target.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class RemindCircelDialog_ViewBinding implements Unbinder {
  private RemindCircelDialog target;

  @UiThread
  public RemindCircelDialog_ViewBinding(RemindCircelDialog target, View source) {
    this.target = target;

    target.mHoleView = Utils.findRequiredViewAsType(source, R.id.holeview, "field 'mHoleView'", ImageView.class);
    target.mLlHoleViewContainer = Utils.findRequiredViewAsType(source, R.id.ll_hole_view_container, "field 'mLlHoleViewContainer'", FrameLayout.class);
    target.mTvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindCircelDialog target = this.target;
    // target is nulled right below, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHoleView = null;
    target.mLlHoleViewContainer = null;
    target.mTvClose = null;
  }
}
