/*
 * Runs the practice mode of the question screen. It puts a bottom bar with previous and next
 * arrows, card, collect and answer buttons into the screen. Answering a question reveals its
 * answer at once instead of moving on. The arrows step the controller's position by one and are
 * dimmed and disabled at either end of the topic list. checkAnswers always returns false, so
 * leaving the screen never shows an end-of-exercise dialog.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.callback.base.TopicPresenterBase;
import com.tellenix.enumerate.TopicType;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.view.PressScaleImageButton;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The view fields are null until relayoutViews binds them. updateNavButtons guards against that
 * state.
 */
abstract public class BasePracticeModePerformer extends TopicPresenterBase {

    @BindView(R.id.ib_left)
    PressScaleImageButton mIbLeft;
    @BindView(R.id.tv_topic_card)
    TextView mTvTopicCard;
    @BindView(R.id.tv_collect)
    TextView mTvCollect2;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.ib_right)
    PressScaleImageButton mIbRight;

    @BindView(R.id.rl_topic_answer)
    RelativeLayout rlTopicAnswer;

    public BasePracticeModePerformer(Topic3Activity activity, BaseTopicDoorBell doorbell) {
        super(activity, doorbell);
    }

    @Override
    public void onTopicChanged(int position, TopicEntity topic) {

        // 显示隐藏底部的导航栏
        boolean visible = topic.getType() == TopicType.MultipleChoices | topic.getType() == TopicType.Analysis;
        if (visible) {
            rlTopicAnswer.setVisibility(View.VISIBLE);
        } else {
            rlTopicAnswer.setVisibility(View.GONE);
        }
        updateNavButtons();

        mTvCollect2.setSelected(topic.isMyFavorite());
        mTvAnswer.setSelected(topic.isShowAnswer());
        // Restores the collect and answer buttons from the new topic's saved flags.
        controller.setAnswerShown(topic.isShowAnswer(), topic.isShowAnswer());
    }

    @Override
    public void onTopicAnswered(int position, TopicEntity topic, int answer) {
        // Practice reveals the answer as soon as a choice is made.
        controller.setAnswerShown(true, true);
    }

    @Override
    public void setContainer(FrameLayout container) {

    }

    @Override
    public void layoutViews(RelativeLayout middleContainer, FrameLayout container, FrameLayout bottomBar) {

    }

    @Override
    public void relayoutViews(RelativeLayout middleContainer, FrameLayout container, FrameLayout bottomBar) {
        // bottomBar 添加控件
        View view = View.inflate(bottomBar.getContext(), R.layout.topic_bottom_practice, null);
        // Binding to this performer routes taps on the five buttons to onClick and fills the view
        // fields.
        ButterKnife.bind(this, view);
        bottomBar.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public boolean checkAnswers(ArrayList<TopicEntity> topics, DoTopicInfo info) {
        return false;
    }


    /**
     * The early return covers calls made before relayoutViews has bound the arrows. For 10 topics,
     * position 0 dims the left arrow to 0.3 alpha and disables it, and position 9 does the same to
     * the right arrow. A single topic dims both.
     */
    public void updateNavButtons() {
        if (mIbLeft == null || mIbRight == null) return;

        if (controller.getDoTopicInfo().getPosition() == 0) {
            mIbLeft.setAlpha(0.3f);
            mIbLeft.setClickable(false);
        } else {
            mIbLeft.setAlpha(1f);
            mIbLeft.setClickable(true);
        }

        if (controller.getDoTopicInfo().getPosition() == controller.getTopicList().size() - 1) {
            mIbRight.setAlpha(0.3f);
            mIbRight.setClickable(false);
        } else {
            mIbRight.setAlpha(1f);
            mIbRight.setClickable(true);
        }
    }

    @OnClick({R.id.ib_left, R.id.tv_topic_card, R.id.tv_collect, R.id.tv_answer,
            R.id.ib_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                // Left is disabled at position 0, so a tap here never asks for position -1. The
                // right arrow is likewise disabled at the last index.
                controller.goToPosition(controller.getDoTopicInfo().getPosition() - 1, true);
                break;
            case R.id.tv_collect:
                v.setSelected(!v.isSelected());
                controller.setCollected(v.isSelected());
                break;
            case R.id.ib_right:
                controller.goToPosition(controller.getDoTopicInfo().getPosition() + 1, true);
                break;
            case R.id.tv_topic_card:
                controller.openTopicCard();
                break;
            case R.id.tv_answer:
                v.setSelected(!v.isSelected());
                // Unlike exam mode, the second argument is true here.
                controller.setAnswerShown(v.isSelected(), true);
                break;
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        // Casts the doorbell to HasChapterTopicDoorBell. Any other doorbell type throws
        // ClassCastException.
        return TopicDataHelper.fetchChapterInfoMap(activity,
                ((HasChapterTopicDoorBell) doorbell).getChapterId());
    }
}
