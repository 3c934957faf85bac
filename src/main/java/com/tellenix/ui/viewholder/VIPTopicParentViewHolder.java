/*
 * Shows one parent row of a topic list: an Exam's name, hardness and score, an expand or collapse
 * indicator on the left, and a right-hand badge chosen from the exam's TopicRole. Callers hand
 * over the exam and the expanded flag through setData and then call updateViews, which draws the
 * row from only those two fields. The views come from the layout returned by getLayoutId and are
 * bound once in the constructor.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.xml.Exam;
import com.tellenix.enumerate.TopicRoleType;
import com.sytatia.escode.R;

public class VIPTopicParentViewHolder extends BaseItemViewHolder {
    @BindView(R.id.tv_centre)
    public TextView mTvCentre;
    @BindView(R.id.tv_hardness)
    public TextView mTvHardness;
    @BindView(R.id.tv_total_score)
    public TextView mTvTotalScore;
    @BindView(R.id.tb_right)
    public TextView mTvRight;
    @BindView(R.id.iv_left_top)
    ImageView mIvLeftTop;
    @BindView(R.id.iv_left_bottom)
    ImageView mIvLeftBottom;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;

    /**
     * Set only by setData; updateViews dereferences it without a check, so setData must run before
     * every updateViews.
     */
    private  Exam exam;
    private  boolean expanded;
    public VIPTopicParentViewHolder(Context context) {
        super(context);

        // Fills the @BindView fields from the item view; they stay null until this runs.
        ButterKnife.bind(this, getItemView());
    }

    @Override
    public void updateViews() {
        // Expanded rows show the bottom left image and the minus arrow. Collapsed rows hide it
        // with INVISIBLE rather than GONE, so it keeps its space and the row layout does not
        // shift.
        if (expanded){
            mIvLeftBottom.setVisibility(View.VISIBLE);
            mIvLeftTop.setImageResource(R.drawable.ic_minus_arrow);
        }else{
            mIvLeftBottom.setVisibility(View.INVISIBLE);
            mIvLeftTop.setImageResource(R.drawable.ic_plus_with_arrow);
        }

        mTvCentre.setText(exam.getName());
        mTvHardness.setText("难度："+exam.getHardness());
        mTvTotalScore.setText("分数："+exam.getScore());
        // The badge follows the role computed for this exam in this context; the expanded flag
        // matters only for the Free and VIP cases.
        TopicRole role = TopicRole.obtainRole(context, exam);
        switch (role.getTopicRoleType()){

            // Open roles get no badge text, only an arrow background that points down when
            // expanded and right when collapsed.
            case Free:
            case VIP:
                if (expanded){
                    mTvRight.setBackgroundResource(R.drawable.ic_arrow_down);
                }else{
                    mTvRight.setBackgroundResource(R.drawable.ic_arrow_right_small);
                }
                mTvRight.setText("");
                break;
            case Taste://试用状态
                mTvRight.setText(TopicRoleType.Taste.getValueStr());
                mTvRight.setBackgroundResource(R.drawable.oval_blue);
                mTvRight.setTextColor(context.getResources().getColor(R.color.textColorBlue));
                break;
            case Share://分享解锁
                mTvRight.setText(TopicRoleType.Share.getValueStr());
                mTvRight.setBackgroundResource(R.drawable.oval_blue);
                mTvRight.setTextColor(context.getResources().getColor(R.color.textColorBlue));
                break;
            // A Default role falls through to the same orange Pay badge and label.
            case Pay: //需要付费
            case Default:
                mTvRight.setTextColor(context.getResources().getColor(R.color.Orange));
                mTvRight.setText(TopicRoleType.Pay.getValueStr());
                mTvRight.setBackgroundResource(R.drawable.oval_orange);
                break;
        }

    }

    public void setData(Exam exam,boolean expanded){
        this.exam = exam;
        this.expanded = expanded;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_viptopic_parent;
    }
}
