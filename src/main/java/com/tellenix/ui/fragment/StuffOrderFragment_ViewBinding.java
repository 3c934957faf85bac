/*
 * Binds and clears the fragment's ChangingFaces field for ButterKnife. The constructor looks the
 * view up by id in the inflated layout and assigns it to the target; unbind nulls that field and
 * drops the target.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces;
import com.sytatia.escode.R;

public class StuffOrderFragment_ViewBinding implements Unbinder {
  private StuffOrderFragment target;

  @UiThread
  public StuffOrderFragment_ViewBinding(StuffOrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // ChangingFaces.
    target.mChangingfacesStufforder = Utils.findRequiredViewAsType(source, R.id.changingfaces_stufforder, "field 'mChangingfacesStufforder'", ChangingFaces.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StuffOrderFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangingfacesStufforder = null;
  }
}
