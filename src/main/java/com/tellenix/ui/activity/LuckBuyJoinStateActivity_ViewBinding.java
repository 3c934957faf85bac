/*
 * Binds LuckBuyJoinStateActivity's views by id and routes clicks on four of them to its
 * onViewClicked. For each required view, the constructor assigns the activity's field; for a
 * clickable view it also keeps the view in its own field and installs a debouncing listener.
 * unbind clears the activity's fields and removes those listeners, and may run only once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.tellenix.ui.view.PressAlphaTextView;
import com.sytatia.escode.R;

public class LuckBuyJoinStateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private LuckBuyJoinStateActivity target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View viewJoinNum;

  private View viewLookOpeningState;

  private View viewPlayAgain;

  private View viewJoinGame;

  @UiThread
  public LuckBuyJoinStateActivity_ViewBinding(LuckBuyJoinStateActivity target) {
    // Searches the activity's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckBuyJoinStateActivity_ViewBinding(final LuckBuyJoinStateActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field description if the id is absent or the
    // view has another type.
    target.mToobar = Utils.findRequiredViewAsType(source, R.id.toobar, "field 'mToobar'", Toolbar.class);
    target.mTvJoinSuccess = Utils.findRequiredViewAsType(source, R.id.tv_join_success, "field 'mTvJoinSuccess'", TextView.class);
    // Fetched untyped first because the same view also gets a click listener; castView then checks
    // its type for the field.
    view = Utils.findRequiredView(source, R.id.tv_join_num, "field 'mTvJoinNum' and method 'onViewClicked'");
    target.mTvJoinNum = Utils.castView(view, R.id.tv_join_num, "field 'mTvJoinNum'", TextView.class);
    viewJoinNum = view;
    // DebouncingOnClickListener ignores a repeated click that comes before the main thread's next
    // frame, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on, and onViewClicked picks its action by the view's id.
        target.onViewClicked(v);
      }
    });
    target.mTvOpenGameTime = Utils.findRequiredViewAsType(source, R.id.tv_open_game_time, "field 'mTvOpenGameTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_look_opening_state, "field 'mTvLookOpeningState' and method 'onViewClicked'");
    target.mTvLookOpeningState = Utils.castView(view, R.id.tv_look_opening_state, "field 'mTvLookOpeningState'", PressAlphaTextView.class);
    viewLookOpeningState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGameSampleRole = Utils.findRequiredViewAsType(source, R.id.tv_game_sample_role, "field 'mTvGameSampleRole'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_play_again, "field 'mTvPlayAgain' and method 'onViewClicked'");
    target.mTvPlayAgain = Utils.castView(view, R.id.tv_play_again, "field 'mTvPlayAgain'", TextView.class);
    viewPlayAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join_game, "field 'mTvJoinGame' and method 'onViewClicked'");
    target.mTvJoinGame = Utils.castView(view, R.id.tv_join_game, "field 'mTvJoinGame'", PressAlphaTextView.class);
    viewJoinGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ChangingFaces2 container is bound last and gets no click handler here.
    target.mChangeFaces2 = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces2'", ChangingFaces2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyJoinStateActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer reaches the views through
    // them.
    target.mToobar = null;
    target.mTvJoinSuccess = null;
    target.mTvJoinNum = null;
    target.mTvOpenGameTime = null;
    target.mTvLookOpeningState = null;
    target.mTvGameSampleRole = null;
    target.mTvPlayAgain = null;
    target.mTvJoinGame = null;
    target.mChangeFaces2 = null;

    // Listeners are removed before the view references are dropped, since each listener holds the
    // target activity.
    viewJoinNum.setOnClickListener(null);
    viewJoinNum = null;
    viewLookOpeningState.setOnClickListener(null);
    viewLookOpeningState = null;
    viewPlayAgain.setOnClickListener(null);
    viewPlayAgain = null;
    viewJoinGame.setOnClickListener(null);
    viewJoinGame = null;
  }
}
