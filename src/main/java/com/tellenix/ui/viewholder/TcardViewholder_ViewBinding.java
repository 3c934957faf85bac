/*
 * Connects TcardViewholder to its layout. The constructor finds the required text view, stores it
 * in the holder's field and routes its clicks to the holder's onClick, and unbind undoes both.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class TcardViewholder_ViewBinding implements Unbinder {
  private TcardViewholder target;

  private View textViewView;

  @UiThread
  public TcardViewholder_ViewBinding(final TcardViewholder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.textview, "field 'mTextView' and method 'onClick'");
    target.mTextView = Utils.castView(view, R.id.textview, "field 'mTextView'", TextView.class);
    textViewView = view;
    // ButterKnife's debouncing listener ignores clicks that come in quick succession, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TcardViewholder target = this.target;
    // Calling unbind twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;

    textViewView.setOnClickListener(null);
    textViewView = null;
  }
}
