/*
 * Builds a status card: the view inflates view_lucky_buy_group into itself and caches its title,
 * status, tip, action link and icon views, while the nested builder creates one card and fills it
 * through chained calls. The builder first adds either a progress item or a result item into
 * container, then fills views cached from that item. Because of this, setRequirement and
 * setEventInfo need addItem(1) or setMode(1) first, and setReward, setLuckyUser and
 * markRewardGrayed need another item type first. Several builder methods only forward to others
 * under second names, and getLuckyBuyView returns the finished card.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenix.ui.activity.LuckyBuyActivity;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

import io.vov.vitamio.utils.Log;

import java.util.Locale;

public class LuckyBuyView extends LinearLayout {


    /**
     * updateTitle treats only STATE_FINISHED specially; STATE_PENDING and any other value take its
     * other branch, while setRequirement checks STATE_PENDING alone.
     */
    public static final int STATE_FINISHED = 1;
    public static final int STATE_PENDING = 2;
    /**
     * Public so the builder can add item views into it and replace its layout params.
     */
    public FrameLayout container;
    FrameLayout tabsContainer;
    TextView luckyBuyTitleView;
    TextView congratulationText;
    ImageView iconView;
    TextView titleTextView;
    TextView joinsCountView;
    RelativeLayout mainFrame;
    TextView resultSubText;
    TextView resultClickText;
    /**
     * Bound to the constructing context and used both for the card's own layout and for the item
     * layouts.
     */
    private final LayoutInflater inflater;
    private String tag = "luckyBuyView";

    public LuckyBuyView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public LuckyBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public LuckyBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true the layout's views become children of this LinearLayout and the
        // call returns this view, so the lookups below search those children.
        View inflate = inflater.inflate(R.layout.view_lucky_buy_group, this, true);
        tabsContainer = (FrameLayout) inflate.findViewById(R.id.tabs_container);
        luckyBuyTitleView = (TextView) inflate.findViewById(R.id.lucky_buy_title);
        congratulationText = (TextView) inflate.findViewById(R.id.lucky_buy_congratulation);
        iconView = (ImageView) inflate.findViewById(R.id.lucky_buy_icon);
        titleTextView = (TextView) inflate.findViewById(R.id.tv_title);
        joinsCountView = (TextView) inflate.findViewById(R.id.tv_joins_count);
        container = (FrameLayout) inflate.findViewById(R.id.container);
        mainFrame = (RelativeLayout) inflate.findViewById(R.id.main_frame);
        resultSubText = (TextView) inflate.findViewById(R.id.lucky_buy_result_sub);
        resultClickText = (TextView) inflate.findViewById(R.id.lucky_buy_result_click);
        Log.d(tag, ">>");
    }

    /**
     * A null listener leaves any listener set earlier in place rather than clearing it.
     */
    private void setResultClick(String resultText, OnClickListener onClickListener) {
        resultClickText.setText(resultText);
        if (onClickListener != null) {
            resultClickText.setOnClickListener(onClickListener);
        }
    }

    private void setLuckyBuyCongratulation(String text) {
        congratulationText.setText(text);
    }

    private void setLuckyBuyResultSub(String text) {
        resultSubText.setText(text);
    }

    /**
     * Inflates without a parent, so the XML root's layout attributes are not turned into layout
     * params; the caller attaches the view and may set params itself.
     */
    protected View inflateLayout(@LayoutRes int id) {
        return inflater.inflate(id, null, false);
    }

    /**
     * In the finished state the status, link and tip become INVISIBLE, keeping their space, and
     * the title comes from SpanUtil.insertAndStyle with the phase text, the two given characters,
     * size 15 and the green title color. Otherwise the phase is inserted before the last character
     * of the title string, e.g. "ABC" with phase 12 becomes "AB12C", and the three views are made
     * visible again.
     */
    protected void updateTitle(int phase, int state) {
        String luckyText = getContext().getString(R.string.one_had_class);
        if (state == STATE_FINISHED) {
            congratulationText.setVisibility(View.INVISIBLE);
            resultClickText.setVisibility(View.INVISIBLE);
            resultSubText.setVisibility(View.INVISIBLE);
            luckyBuyTitleView.setText(SpanUtil.insertAndStyle(luckyText, phase + "", Character.valueOf('第'), Character.valueOf('期'), 15, getResources().getColor(R.color.lucky_buy_title_green)));
            Log.d(tag, "haha");
        } else {
            StringBuilder m = new StringBuilder(luckyText);
            luckyBuyTitleView.setText(m.insert(luckyText.length() - 1, phase));
            congratulationText.setVisibility(View.VISIBLE);
            resultClickText.setVisibility(View.VISIBLE);
            resultSubText.setVisibility(View.VISIBLE);
        }
    }

    protected void setBackGround(@DrawableRes int id) {
        setBackground(getResources().getDrawable(id));
    }

    /**
     * Clicking the icon opens the rules through LuckyBuyActivity.openRules with this card's
     * context.
     */
    protected void setIcon(@DrawableRes int id) {
        iconView.setImageResource(id);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LuckyBuyActivity.openRules(getContext());
            }
        });
    }

    /**
     * Each builder wraps the single card made in its constructor; after addItem it also holds the
     * item view and the child views that later setters fill.
     */
    public static class LuckyBuyViewBuilder {
        LuckyBuyView luckyBuyView;
        private View mainItemView;
        private View rewardItemView;
        TextView numberDescText;
        private LinearLayout luckNumLayout;
        TextView rewardNumText;
        TextView joinTimeText;

        public LuckyBuyViewBuilder(Context context) {
            luckyBuyView = new LuckyBuyView(context);
        }

        /**
         * GONE also frees the link's space; a later setState with a non-finished state sets it
         * VISIBLE again, so call this after setState.
         */
        public LuckyBuyViewBuilder hideResultClick() {
            luckyBuyView.resultClickText.setVisibility(View.GONE);
            return this;
        }

        public LuckyBuyViewBuilder addItem(int type) {
            // type 1 is the main item, anything else the reward item
            if (type == 1) {
                mainItemView = luckyBuyView.inflateLayout(R.layout.item_lucky_buy_main);
                luckyBuyView.container.addView(mainItemView);
            } else {
                rewardItemView = luckyBuyView.inflateLayout(R.layout.item_lucky_buy_reward);
                numberDescText = (TextView) rewardItemView.findViewById(R.id.tv_number_desc);
                luckNumLayout = (LinearLayout) rewardItemView.findViewById(R.id.luckNum);
                rewardNumText = (TextView) rewardItemView.findViewById(R.id.tv_get_reward_num);
                joinTimeText = (TextView) rewardItemView.findViewById(R.id.tv_join_time);
                // The reward item bottom-aligns container at full width with a 30px bottom margin;
                // these RelativeLayout params only take effect while container's parent is a
                // RelativeLayout. Calling addItem again adds another child and points the cached
                // fields at the newest item.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 30);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                luckyBuyView.container.setLayoutParams(layoutParams);
                luckyBuyView.container.addView(rewardItemView);
            }
            return this;
        }

        public LuckyBuyViewBuilder setState(int phase, int state) {
            luckyBuyView.updateTitle(phase, state);
            return this;
        }

        public LuckyBuyViewBuilder setReward(int rewardNumber, String mobileNumber, int rewardNum, long time) {
            // Each decimal digit becomes its own red, centered box with 12px side margins appended
            // to luckNumLayout, e.g. 1024 gives four boxes 1, 0, 2, 4; a negative number also gets
            // a box for the minus sign, and calling this again appends further boxes.
            char[] chars = String.valueOf(rewardNumber).toCharArray();
            for (char aChar : chars) {
                TextView numPart = new TextView(numberDescText.getContext());
                numPart.setText(String.valueOf(aChar));
                numPart.setTextColor(Color.RED);
                numPart.setBackgroundResource(R.drawable.icon_digist_background);
                numPart.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(12, 0, 12, 0);
                numPart.setLayoutParams(layoutParams);
                luckNumLayout.addView(numPart);
            }
            // The winner line formats the number masked by SpanUtil.maskDigits with 4 and 7, then
            // the entry count; the time goes to SpanUtil.formatDateTime as its decimal string.
            rewardNumText.setText(String.format(Locale.getDefault(), rewardNumText.getContext().getString(R.string.lucky_buy_rewardInfo), SpanUtil.maskDigits(mobileNumber, 4, 7), rewardNum));
            joinTimeText.setText(String.format(Locale.getDefault(), joinTimeText.getContext().getString(R.string.lucky_buy_join_time), SpanUtil.formatDateTime(String.valueOf(time))));
            return this;
        }

        public LuckyBuyViewBuilder setCongratulation(String text) {
            luckyBuyView.setLuckyBuyCongratulation(text);
            return this;
        }

        public LuckyBuyViewBuilder setRequirement(String title, int basicNumberRequirement, int joinNumberNow, int state) {
            TextView joinedNumber = (TextView) mainItemView.findViewById(R.id.tv_joins_count);
            // The count line gets the requirement and how many are still missing, e.g. 100 needed
            // and 37 joined give 100 and 63; the second number goes negative once joins exceed the
            // requirement.
            joinedNumber.setText(String.format(Locale.getDefault(), mainItemView.getContext().getString(R.string.lucky_requiment_number), basicNumberRequirement, basicNumberRequirement - joinNumberNow));
            TextView requiredNumber = (TextView) mainItemView.findViewById(R.id.tv_title);

            requiredNumber.setText(
                    String.format(Locale.getDefault(),
                            mainItemView.getContext().getString(R.string.lucky_requiment_text), basicNumberRequirement, title));
            ProgressBar progressBar = (ProgressBar) mainItemView.findViewById(R.id.lucky_progress);
            progressBar.setProgressDrawable(mainItemView.getContext().getResources().getDrawable(R.drawable.luck_buy_progress_bg));
            // Division happens in double, so 37 of 100 gives 37; a requirement of 0 does not
            // throw, the cast turning the result into Integer.MAX_VALUE for positive joins or 0
            // when none have joined.
            progressBar.setProgress((int) (joinNumberNow * 100.0 / basicNumberRequirement));
            // Only the pending state bottom-aligns container with a 10px bottom margin, replacing
            // any params set earlier by addItem.
            if (state == LuckyBuyView.STATE_PENDING) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 10);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                luckyBuyView.container.setLayoutParams(layoutParams);
            }
            return this;
        }


        /**
         * 结果链接的文字和点击监听设置
         */
        public LuckyBuyViewBuilder setResultClick(String resultText, OnClickListener onClickListener) {
            luckyBuyView.setResultClick(resultText, onClickListener);
            return this;

        }

        /**
         * Moves the join-time text into the reward line, hides the join-time line and grays the
         * reward line; run it after setReward, which fills that text.
         */
        public LuckyBuyViewBuilder markRewardGrayed() {
            joinTimeText.setVisibility(View.INVISIBLE);
            rewardNumText.setText(joinTimeText.getText());
            rewardNumText.setTextColor(rewardNumText.getResources().getColor(R.color.textColorGraya4a4a4));
            return this;
        }

        public LuckyBuyViewBuilder setBackgroundRes(@DrawableRes int id) {
            luckyBuyView.setBackGround(id);
            return this;
        }

        public LuckyBuyViewBuilder setResultSub(String text) {
            luckyBuyView.setLuckyBuyResultSub(text);
            return this;
        }

        /**
         * Returns the card itself; it has no parent yet, so the caller adds it to a layout.
         */
        public View getLuckyBuyView() {
            return luckyBuyView;
        }


        public LuckyBuyViewBuilder setIconRes(@DrawableRes int id) {
            luckyBuyView.setIcon(id);
            return this;
        }

        /**
         * 详情页卡片的样式：1 进行中（参与进度），其他为已开奖（幸运号码）
         */
        public LuckyBuyViewBuilder setMode(int mode) {
            return addItem(mode);
        }

        /**
         * 期数和状态，同 setState
         */
        public LuckyBuyViewBuilder setStage(int stageNo, int state) {
            return setState(stageNo, state);
        }

        /**
         * 状态图标（不带规则点击）
         */
        public LuckyBuyViewBuilder setStatusIcon(@DrawableRes int id) {
            luckyBuyView.iconView.setImageResource(id);
            return this;
        }

        /**
         * 计算结果说明前的小图标
         */
        public LuckyBuyViewBuilder setCalcIcon(@DrawableRes int id) {
            // Places the drawable left of the tip text at its intrinsic size and clears the top,
            // right and bottom drawables.
            luckyBuyView.resultSubText.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
            return this;
        }

        /**
         * 状态描述，如"活动进行中"、"恭喜你已中奖"
         */
        public LuckyBuyViewBuilder setStatus(String status) {
            return setCongratulation(status);
        }

        /**
         * Same as hideResultClick, so a later non-finished setState shows the link again.
         */
        public LuckyBuyViewBuilder hideActionButton() {
            return hideResultClick();
        }

        public LuckyBuyViewBuilder showActionButton() {
            // Reverses hideActionButton or hideResultClick without touching the link's text or
            // listener.
            luckyBuyView.resultClickText.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * 状态下方的提示
         */
        public LuckyBuyViewBuilder setTip(String tip) {
            return setResultSub(tip);
        }

        /**
         * 活动名称、需要人数、已参与人数，同 setRequirement（需先 setMode(1)）
         */
        public LuckyBuyViewBuilder setEventInfo(String title, int peopleNum, int joinNumberNow, int state) {
            return setRequirement(title, peopleNum, joinNumberNow, state);
        }

        public LuckyBuyViewBuilder setActionButton(String text, OnClickListener onClickListener) {
            // Forwards to setResultClick, so a null listener keeps any earlier one.
            return setResultClick(text, onClickListener);
        }

        /**
         * 幸运号码、幸运用户、他的参与次数和参与时间，同 setReward（需先 setMode(2)）
         */
        public LuckyBuyViewBuilder setLuckyUser(int luckyCode, String luckyUser, int entries, long time) {
            return setReward(luckyCode, luckyUser, entries, time);
        }

    }

}
