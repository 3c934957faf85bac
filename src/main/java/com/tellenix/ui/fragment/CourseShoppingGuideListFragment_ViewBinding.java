/*
 * Points the fragment's title, header and expandable list fields at views in the inflated layout,
 * and sets them back to null on unbind.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class CourseShoppingGuideListFragment_ViewBinding implements Unbinder {
  private CourseShoppingGuideListFragment target;

  @UiThread
  public CourseShoppingGuideListFragment_ViewBinding(CourseShoppingGuideListFragment target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view has another type.
    target.mTvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'mTvCategoryTitle'", TextView.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'mExpandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseShoppingGuideListFragment target = this.target;
    // A second unbind throws, so each bind must be matched by exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding views after its view is destroyed.
    target.mTvCategoryTitle = null;
    target.mLlTop = null;
    target.mExpandableListView = null;
  }
}
