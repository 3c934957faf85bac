/*
 * Pages through a fixed list of prebuilt guide views: a view is added to the pager when its page
 * is created and removed when the page is dropped. Only the last page gets behaviour: its start
 * button opens Main2Activity and finishes the activity that hosts the pager.
 */
package com.tellenix.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.sytatia.escode.R;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

  private List<View> views;
  private Activity activity;

  public GuidePagerAdapter(List<View> views, Activity activity) {
    this.activity = activity;
    this.views = views;
  }

  /**
   * Removes the same view that instantiateItem added for this position.
   */
  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(views.get(position));
  }

  @Override public int getCount() {
    return views.size();
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    View view = views.get(position);
    // The last page's listener is set each time that page is created. setOnClickListener replaces
    // any earlier listener, so it never stacks.
    if (position == getCount() - 1) {
      views.get(position).findViewById(R.id.iv_start_life).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Uses the container's context, which must be an Activity for the cast on the next line
          // to work.
          Main2Activity.start(container.getContext());
          ((Activity) container.getContext()).finish();
        }
      });
    }
    container.addView(view);
    return view;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    // Each page object is its view, so comparing identity matches a page to its view.
    return view == object;
  }
}
