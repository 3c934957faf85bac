/*
 * Looks up the six views of the second book card holder by id and stores them in its fields. It
 * attaches no click listeners, because that holder sets its own in bindData. unbind clears the
 * fields and throws if called twice.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class BookVideoFgtViewHolder2_ViewBinding implements Unbinder {
  private BookVideoFgtViewHolder2 target;

  @UiThread
  public BookVideoFgtViewHolder2_ViewBinding(BookVideoFgtViewHolder2 target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the layout lacks the id or the view there is of
    // another type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHowmuchpeopleLearn = Utils.findRequiredViewAsType(source, R.id.tv_howmuchpeople_learn, "field 'tvHowmuchpeopleLearn'", TextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
    target.rlItemVideoFgt = Utils.findRequiredViewAsType(source, R.id.rl_item_video_fgt, "field 'rlItemVideoFgt'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookVideoFgtViewHolder2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind fails the null check above.
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvHowmuchpeopleLearn = null;
    target.tvCurrentPrice = null;
    target.tvOriginPrice = null;
    target.rlItemVideoFgt = null;
  }
}
