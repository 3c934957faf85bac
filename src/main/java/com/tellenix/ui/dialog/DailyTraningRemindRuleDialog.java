/*
 * Shows a full-screen dialog that can't be cancelled and counts down from 5 to 0 over ten seconds.
 * At each step it shows the number and the matching rule text, then closes itself at 0. onCreate
 * loads and reverses the rule strings and builds the animator. show starts it after super.show()
 * has run onCreate, and dismiss stops it. When the count reaches 2, a tappable text appears that
 * stores false under the "DailyTraningRemindRulesAlways" preference.
 */
package com.tellenix.ui.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.util.SpUtil;
import com.sytatia.escode.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DailyTraningRemindRuleDialog extends BaseDialog {

    @BindView(R.id.tv_remindrule_top)
    TextView mTvRemindruleTop;
    @BindView(R.id.tv_remindrule_bottom)
    TextView mTvRemindruleBottom;
    @BindView(R.id.checktv_remind_always)
    TextView mChecktvRemindAlways;

    /**
     * Rules in reverse resource order, indexed by countdown - 1, so the resource array needs at
     * least five items.
     */
    private List<String> rules;
    private ValueAnimator countdownAnimator;

    /**
     * Maps a count to the screen. For example, count 5 reads rules.get(4), which after the
     * reversal is the first resource string. Count 0 closes the dialog instead of indexing.
     */
    private void updateCountdown(int countdown) {
        if (countdown == 0) {
            dismiss();
        } else {
            switch (countdown) {
                case 2:
                    mChecktvRemindAlways.setVisibility(View.VISIBLE);
                    break;
            }
            mTvRemindruleTop.setText(String.valueOf(countdown));
            mTvRemindruleBottom.setText(rules.get(countdown - 1));
        }
    }

    public DailyTraningRemindRuleDialog(Context context) {
        super(context);

    }

    /**
     * Cancelling after removing the listeners stops further count updates once the dialog is gone.
     * This includes the case where dismiss is reached from the animator's own update at 0.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (countdownAnimator != null) {
            countdownAnimator.removeAllListeners();
            countdownAnimator.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_dt_remindrule);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final String[] items = getContext().getResources().getStringArray(R.array.dailyTraningRules);
        if (null != items && 0 != items.length) {
            rules = Arrays.asList(items);
            // Arrays.asList is backed by the array and supports set, so it can be reversed in
            // place.
            Collections.reverse(rules);
            mChecktvRemindAlways.setVisibility(View.GONE);
            mChecktvRemindAlways.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtil.putBoolean2("DailyTraningRemindRulesAlways", false);
                    mChecktvRemindAlways.setVisibility(View.GONE);
                }
            });

            // ofInt(5, 0) spread over 10 s makes each whole number last about 2 s; the 500 ms
            // start delay holds the first value before counting starts.
            countdownAnimator = ValueAnimator.ofInt(5, 0);
            countdownAnimator.setStartDelay(500);
            countdownAnimator.setDuration(Math.round(10 * 1000.0f));
            countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    updateCountdown(value);
                }
            });
            // Shows 5 right away, so the screen is filled during the start delay before the first
            // animator update.
            updateCountdown(5);
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first show, and onCreate builds the animator started
        // here.
        countdownAnimator.start();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Window attributes are set after show so the dialog window takes the full display size.
        layoutParams.width = display.getWidth();
        layoutParams.height = display.getHeight();
        getWindow().setAttributes(layoutParams);
    }
}
