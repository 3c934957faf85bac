/*
 * Draws one numbered cell of an answer card and reports taps on it. The caller passes the topic
 * and a show-answer flag to setData, then calls bindData, which picks the cell's colours from that
 * state. onClick hands the topic's index to the listener given by setClickListener.
 */
package com.tellenix.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.callback.IntListener;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

public class TcardViewholder extends BaseViewHolder2 {


    @BindView(R.id.textview)
    TextView mTextView;

    private IntListener clickListener;


    private BaseTopicDoorBell doorBell;

    private TopicEntity topic;

    private boolean showAnswer;

    public TcardViewholder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData() {
        // Without a topic, the view is left untouched.
        if (null != topic) {
            mTextView.setText(topic.getIndex() + "");
            // Resetting to the white circle first keeps a recycled cell from showing the previous
            // topic's look.
            mTextView.setBackgroundResource(R.drawable.shape_circle_4_tcard_while);
            mTextView.setTextColor(mTextView.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
            if (!SpanUtil.isNullString((CharSequence) topic.getUserAnswer())) {
                mTextView.setTextColor(mTextView.getResources().getColor(com.oblelio.ccvideo.R.color.white));
                mTextView.setBackgroundResource(R.drawable.shape_circle_4_tcard_blue);
            }

            // Grading only recolours answered cells. With user answer "A" and right answer "A" the
            // cell turns green, and with "B" it turns red; the white text set above stays.
            if (showAnswer) {
                if (!SpanUtil.isNullString((CharSequence) topic.getUserAnswer())) {
                    //答案
                    if (TextUtils.equals(topic.getUserAnswer(), topic.getRightAnswer())) {
                        mTextView.setBackgroundResource(R.drawable.shape_circle_4_tcard_green);
                    } else {
                        mTextView.setBackgroundResource(R.drawable.shape_circle_4_tcard_red);
                    }
                }
            }

        }
    }

    public void setData(TopicEntity topic, boolean showAnswer, BaseTopicDoorBell doorBell) {
        this.topic = topic;
        this.showAnswer = showAnswer;
        this.doorBell = doorBell;
    }



    public void setClickListener(IntListener clickListener) {
        this.clickListener = clickListener;
    }

    @OnClick(R.id.textview)
    public void onClick() {
        // With no listener set, a tap does nothing.
        if (clickListener != null)
            clickListener.onIndex(topic.getIndex());
    }
}
