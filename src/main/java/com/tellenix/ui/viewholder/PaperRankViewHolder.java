/*
 * Shows one group of wrong-answer questions with its lock state. The owner constructs it with a
 * color type, calls setWrongListBean, and then calls bindData. bindData derives a TopicRole from
 * the bean and stores it as the item view's tag. It then lets applyLockState choose the lock or
 * open icon and the status text, with the icon set and text color picked by color type.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.TopicRole;
import com.tellenix.enumerate.TopicRoleType;
import com.sytatia.escode.R;

public class PaperRankViewHolder extends BaseViewHolder2 {
    @BindView(R.id.wrongLockImg)
    ImageView mWrongLockImg;
    @BindView(R.id.wrongRateTitle)
    TextView mWrongRateTitle;
    @BindView(R.id.wrongLockState)
    TextView mWrongLockState;
    @BindView(R.id.wrongItemContainer)
    RelativeLayout mWrongItemContainer;
    private NewRankingBean.WrongListBean wrongListBean;
    /**
     * 0 selects green, 1 blue and 2 pink; any other value leaves the icon, status text and text
     * color as they were.
     */
    private int colorType;

    public PaperRankViewHolder(View itemView, int colorType) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.colorType = colorType;
    }

    @Override
    public void bindData() {
        mWrongRateTitle.setText(wrongListBean.getGroupDesc());
        TopicRole topicRole = TopicRole.obtainRole(context, wrongListBean);
        // The role is kept on the view so it can be read back from the item view with getTag.
        itemView.setTag(topicRole);
        switch (colorType) {
            case 0:
                applyLockState(topicRole, R.drawable.selector_wrong_topic_green, R.drawable.wrong_green_open);
                mWrongLockState.setTextColor(context.getResources().getColor(R.color.wrong_topic_green));
                break;
            case 1:
                applyLockState(topicRole, R.drawable.selector_wrong_topic_blue, R.drawable.wrong_blue_open);
                mWrongLockState.setTextColor(context.getResources().getColor(R.color.wrong_topic_blue));
                break;
            case 2:
                applyLockState(topicRole, R.drawable.selector_wrong_topic_pink, R.drawable.wrong_pink_open);
                mWrongLockState.setTextColor(context.getResources().getColor(R.color.wrong_topic_pink));
                break;
            default:
                break;
        }
    }

    private void applyLockState(TopicRole topicRole, @DrawableRes int lockResId, @DrawableRes int openResId) {
        // A share role shows the locked icon and a prompt built from the role: a required count of
        // 3 and message M give 分享到3个M解锁 (share to 3 M to unlock). Any other role shows the open
        // icon and 已解锁 (unlocked).
        if (isShareRole(topicRole.getTopicRoleType())) {
            mWrongLockImg.setImageResource(lockResId);
            mWrongLockState.setText("分享到" + topicRole.getRequireShareCount() + "个" + topicRole.getMessage() + "解锁");
        } else {
            mWrongLockImg.setImageResource(openResId);
            mWrongLockState.setText("已解锁");
        }
    }

    private boolean isShareRole(TopicRoleType topicRoleType) {
        // Compares the enum's int values rather than the constants themselves.
        return topicRoleType.getValue() == TopicRoleType.Share.getValue();
    }

    public void setWrongListBean(NewRankingBean.WrongListBean wrongListBean) {
        this.wrongListBean = wrongListBean;
    }
}
