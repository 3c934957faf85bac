/*
 * Connects DailyTraningRemindRuleDialog's three text fields to views found by id. unbind clears
 * them and throws if it is called a second time.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class DailyTraningRemindRuleDialog_ViewBinding implements Unbinder {
    private DailyTraningRemindRuleDialog target;

    @UiThread
    public DailyTraningRemindRuleDialog_ViewBinding(DailyTraningRemindRuleDialog target) {
        // A Dialog has no root view of its own, so its window's decor view is used as the root for
        // the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyTraningRemindRuleDialog_ViewBinding(DailyTraningRemindRuleDialog target,
                                                    View source) {
        this.target = target;
        // Throws if the id is missing or the view is not a TextView.
        target.mTvRemindruleTop = Utils.findRequiredViewAsType(source, R.id.tv_remindrule_top,
                "field 'mTvRemindruleTop'", TextView.class);
        target.mTvRemindruleBottom = Utils.findRequiredViewAsType(source, R.id.tv_remindrule_bottom,
                "field 'mTvRemindruleBottom'", TextView.class);
        target.mChecktvRemindAlways = Utils.findRequiredViewAsType(source, R.id.checktv_remind_always,
                "field 'mChecktvRemindAlways'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyTraningRemindRuleDialog target = this.target;
        // The target is cleared right after this check, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvRemindruleTop = null;
        target.mTvRemindruleBottom = null;
        target.mChecktvRemindAlways = null;
    }
}
