/*
 * Binds the map activity's two views on creation and clears them on unbind. Each constructor looks
 * up the map's ChangingFaces and toolbar and stores them in the activity's fields. unbind() must
 * be called at most once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces;
import com.sytatia.escode.R;

/**
 * Binds the course map activity's fields (what ButterKnife's processor makes for its @BindView fields).
 */
public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // With no source view given, the activity window's decor view is the root searched for both
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    // The lookup fails instead of leaving the field null when the id is missing or the view has
    // the wrong type.
    target.changesMap = Utils.findRequiredViewAsType(source, R.id.changingfaces_map, "field 'changesMap'", ChangingFaces.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_mime, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    // A second unbind() throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changesMap = null;
    target.toolbar = null;
  }
}
