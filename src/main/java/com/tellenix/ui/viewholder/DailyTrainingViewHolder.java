/*
 * Shows one daily-training test row and picks, from the item's status and the user's status, which
 * badge the join button shows and what a tap opens. setItem must come first. bind then calls
 * refreshItem, which fills the texts and stores status and userStatus, and installs a click
 * listener that branches on those stored values. For ongoing tests the user has not joined, saved
 * progress from TopicDataHelper chooses between join, continue and submit. Taps require a login
 * and open Topic3Activity in test or review mode.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DailyTrainingViewHolder extends BaseViewHolder2 {

    /**
     * Values of item.getStatus(). Per the switch below, STATE_WAITING covers both booked and
     * finished tests.
     */
    private static final int STATE_WAITING = 0;
    private static final int STATE_ONGOING = 1;
    private static final int STATE_NOT_STARTED = 2;

    /**
     * Values of item.getUstatus().
     */
    private static final int USER_STATE_NOT_JOINED = 0;
    private static final int USER_STATE_JOINED = 1;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_topic_count)
    TextView mTvTopicCount;
    @BindView(R.id.tv_join_count)
    TextView mTvJoinCount;
    @BindView(R.id.iv_join_state)
    TextView mTvJoinState;
    @BindView(R.id.tv_title_date)
    TextView mTestDate;
    @BindView(R.id.rl_join)
    RelativeLayout mRlJoinLayout;

    private DailyTrainingItemBean item;

    /**
     * status and userStatus are written by refreshItem and read later by the click listener, so a
     * tap follows the most recent bind.
     */
    private int status;
    private int userStatus;
    long currentTime = 0;

    private DailyTrainingInfo topicInfo;

    public DailyTrainingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Fetches test-mode progress for this test id. The result can be null, which the callers treat
     * as "not started answering".
     */
    private void loadTopicInfo() {
        topicInfo = TopicDataHelper.loadDailyTrainingInfoById(mContext, TopicMode.DailyTrainingTest, item.getTestId());
    }


    private void refreshItem() {
        // getBeginTime is read as epoch milliseconds and formatted as yyyy-MM-dd in the default
        // locale and time zone.
        Date date = new Date(item.getBeginTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        mTestDate.setText(formatter.format(date));
        mTvTitle.setText(item.getTestName());
        // The topic count and join count are inserted into their string resources with
        // String.format.
        mTvTopicCount.setText(String.format(mContext.getString(R.string.itemTopicCount), item.getNumbers()));
        mTvJoinCount.setText(String.format(mContext.getString(R.string.itemJoinCount), item.getTotal()));

        status = item.getStatus();
        userStatus = item.getUstatus();
        switch (status) {
            case STATE_WAITING://预约练习或者已结束
                // A joined user gets the joinable badge. Otherwise review-mode data is checked: a
                // timed-out record shows the over badge, and anything else shows an empty label on
                // the join_state_no background.
                if (userStatus == USER_STATE_JOINED) {
                    showJoinable();
                } else if (userStatus == USER_STATE_NOT_JOINED) {

                    DailyTrainingInfo trainingInfo = TopicDataHelper.loadDailyTrainingInfoById(mContext, TopicMode.DailyTrainingReview, item.getTestId());
                    if (trainingInfo != null && trainingInfo.calcIsTimeOut()) {

                        showOver();

                    } else {
                        mTvJoinState.setText("");
                        mTvJoinState.setBackgroundResource(R.drawable.join_state_no);
                        mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
                    }
                }
                break;
            case STATE_ONGOING://进行中
                // topicInfo is refreshed only on this branch and on click. Under other statuses it
                // keeps its previous value.
                loadTopicInfo();
                if (userStatus == USER_STATE_JOINED) {
                    /**
                     * 已经参加；可以  回顾
                     */
                    showJoinable();
                } else if (userStatus == USER_STATE_NOT_JOINED) {

                    // Non-null progress means answering has begun: a timeout shows submit,
                    // otherwise continue. Null progress shows join.
                    if (topicInfo != null) {
                        /**
                         * 已经开始作答了
                         */
                        if (topicInfo.calcIsTimeOut()) {
                            showSubmit();
                        } else {
                            showContinue();
                        }
                    } else {
                        showJoin();
                    }

                }
                break;
            case STATE_NOT_STARTED:
                // A status outside these three cases matches nothing and leaves the badge as an
                // earlier bind set it.
                showNotStarted();
                break;
        }
    }


    private void showOver() {
        mTvJoinState.setBackgroundResource(R.drawable.join_state_over);
        mTvJoinState.setText("");
        mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorLightGray));
    }


    private void showSubmit() {
        mTvJoinState.setBackgroundResource(R.drawable.oval_blue);
        mTvJoinState.setText("提交");
        mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
    }

    private void showContinue() {
        mTvJoinState.setText("继续");
        mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorLightGray));
        mTvJoinState.setBackgroundResource(R.drawable.oval_blue);
        mTvJoinState.setTextColor(ContextCompat.getColor(mContext, com.oblelio.ccvideo.R.color.colorPrimary));
        mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.TextColorLightGray));
    }

    private void showJoin() {
        mTvJoinState.setText("参赛");
        mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
        mTvJoinState.setBackgroundResource(R.drawable.oval_blue);
        mTvJoinState.setTextColor(ContextCompat.getColor(mContext, com.oblelio.ccvideo.R.color.colorPrimary));
    }

    private void showNotStarted() {
        mTvJoinState.setText("未开始");
        mTvJoinState.setBackgroundResource(R.drawable.oval_blue);
        mTvJoinState.setTextColor(ContextCompat.getColor(mContext, com.oblelio.ccvideo.R.color.colorPrimary));
        mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
    }


    /**
     * Clears the label text and relies on the join_state_join background alone, with the title
     * dimmed.
     */
    private void showJoinable() {
        mTvJoinState.setBackgroundResource(R.drawable.join_state_join);
        mTvJoinState.setText("");
        mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.TextColorLightGray));
    }

    /**
     * Both launchers cast mContext to Activity, so the holder's context must be one.
     */
    private void openReview() {
        DailyTrainingDoorBell trainingDoorBell = new DailyTrainingDoorBell(TopicMode.DailyTrainingReview, item);
        Topic3Activity.start((Activity) mContext, trainingDoorBell);
    }

    private void openTest() {
        DailyTrainingDoorBell trainingDoorBell = new DailyTrainingDoorBell(TopicMode.DailyTrainingTest, item);
        Topic3Activity.start((Activity) mContext, trainingDoorBell);
    }

    /**
     * Skipped entirely when no item has been set.
     */
    @Override
    public void bind() {
        if (null != item) {
            refreshItem();
            mRlJoinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check comes before any branching. A logged-out user is sent to the
                    // login screen and nothing else happens.
                    if (!UserInfo.getInstance().hasLogin()) {//未登录的状态下
                        Login2Activity.launch((Activity) mContext);
                        return;
                    }
                    switch (status) {
                        // A waiting test always opens review, whichever userStatus it has.
                        case STATE_WAITING://预约练习或者已结束
                            openReview();
                            break;
                        case STATE_ONGOING://进行中
                            if (userStatus == USER_STATE_JOINED) {
                                /**
                                 * 已经参加；可以  回顾
                                 */
                                openReview();
                            } else if (userStatus == USER_STATE_NOT_JOINED) {

                                // For example, with a begin of 1000 and an end of 5000, a time of
                                // 3000 opens the test, while 6000 shows the time-error toast.
                                long currentTime = System.currentTimeMillis();
                                // the test opens only while the current time lies within the training period
                                if (item.getBeginTime() <= currentTime &&
                                        item.getEndTime() >= currentTime
                                        ) {
                                    // After launching, progress is reloaded so the badge can
                                    // switch to continue at once. It changes to submit if the
                                    // saved progress has already timed out.
                                    openTest();
                                    loadTopicInfo();
                                    showContinue();
                                    if (topicInfo != null && topicInfo.calcIsTimeOut()) {
                                        showSubmit();
                                    }
                                } else {
                                    ToastUtil.show("当前系统时间错误", Toast.LENGTH_SHORT);
                                }
                            }
                            break;
                        // STATE_NOT_STARTED and unknown statuses do nothing on tap.
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Only stores the value in the currentTime field.
     */
    public void setCurrentTime(long timeMillis) {
        currentTime = timeMillis;
    }

    /**
     * Must be called before bind.
     */
    public void setItem(DailyTrainingItemBean item) {
        this.item = item;
    }

}
