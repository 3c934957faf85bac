/*
 * Connects the order holder's annotated fields to views in the row by id and routes clicks on the
 * toggle and the waybill number to the holder's onClick. Each required lookup throws an exception
 * naming the field if the view is absent or has the wrong type. unbind undoes this work: it clears
 * every field and detaches both listeners, and a second call throws.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class BookOrderParentViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private BookOrderParentViewHolder target;

  /**
   * Kept apart from the holder's fields so unbind can still detach the listener after those fields
   * are cleared.
   */
  private View viewCtvRounter;

  private View viewLogisticsNumber;

  @UiThread
  public BookOrderParentViewHolder_ViewBinding(final BookOrderParentViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvStatusDesc = Utils.findRequiredViewAsType(source, R.id.tv_status_desc, "field 'mTvStatusDesc'", TextView.class);
    target.mTvReceiveDetail = Utils.findRequiredViewAsType(source, R.id.tv_receive_detail, "field 'mTvReceiveDetail'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mViewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'mViewLine2'");
    // Looked up once and used for both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.ctv_rounter, "field 'mCtvRounter' and method 'onClick'");
    target.mCtvRounter = Utils.castView(view, R.id.ctv_rounter, "field 'mCtvRounter'", CheckedTextView.class);
    viewCtvRounter = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvLogisticsName = Utils.findRequiredViewAsType(source, R.id.tv_logistics_name, "field 'mTvLogisticsName'", TextView.class);
    target.mTvLogisticsStatus = Utils.findRequiredViewAsType(source, R.id.tv_logistics_status, "field 'mTvLogisticsStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logistics_number, "field 'mTvLogisticsNumber' and method 'onClick'");
    target.mTvLogisticsNumber = Utils.castView(view, R.id.tv_logistics_number, "field 'mTvLogisticsNumber'", TextView.class);
    viewLogisticsNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlRouterDetail = Utils.findRequiredViewAsType(source, R.id.ll_router_detail, "field 'mLlRouterDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookOrderParentViewHolder target = this.target;
    // Rejects a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvStatusDesc = null;
    target.mTvReceiveDetail = null;
    target.mViewLine = null;
    target.mTvPrice = null;
    target.mViewLine2 = null;
    target.mCtvRounter = null;
    target.mTvLogisticsName = null;
    target.mTvLogisticsStatus = null;
    target.mTvLogisticsNumber = null;
    target.mLlRouterDetail = null;

    // Listeners are removed through the saved view references, because the holder's fields are
    // already null at this point.
    viewCtvRounter.setOnClickListener(null);
    viewCtvRounter = null;
    viewLogisticsNumber.setOnClickListener(null);
    viewLogisticsNumber = null;
  }
}
