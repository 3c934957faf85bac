/*
 * Renders one parent row of the expandable topic list. setData stores the unit and its expanded
 * state, and bind sets the arrow and plus/minus icons from that state and then adjusts the right
 * side by the unit's TopicRole. Share rows swap the arrow for a text that gives the share count
 * needed to unlock the unit.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.xml.UnitTopicBean;
import com.sytatia.escode.R;

public class FreeTopicParentViewHolder extends BaseContextViewHolder {

	@BindView(R.id.tv_centre)
	TextView mTvCentre;
	@BindView(R.id.tv_share2unlock)
	TextView mTvShare2Unlock;
	@BindView(R.id.tb_right)
	ImageView mIvRight;
	@BindView(R.id.ll_left)
	LinearLayout mLlLeft;
	@BindView(R.id.iv_left_top)
	ImageView mIvLeftTop;
	@BindView(R.id.iv_left_bottom)
	ImageView mIvLeftBottom;
	//是否是展开状态
	private boolean expanded;

	private UnitTopicBean unitTopic;

	public FreeTopicParentViewHolder(Context context) {
		super(context);
		ButterKnife.bind(this, getItemView());
	}

	@Override
	public void bind() {

		// Expanded rows show a down arrow, the bottom left icon and a minus icon. Collapsed rows
		// show a right arrow and a plus icon, and hide the bottom icon while keeping its space.
		if (expanded) {
			mIvRight.setImageResource(R.drawable.ic_arrow_down);
			mIvLeftBottom.setVisibility(View.VISIBLE);
			mIvLeftTop.setImageResource(R.drawable.ic_minus_arrow);
		} else {
			mIvRight.setImageResource(R.drawable.ic_arrow_right_small);
			mIvLeftBottom.setVisibility(View.INVISIBLE);
			mIvLeftTop.setImageResource(R.drawable.ic_plus_with_arrow);
		}

		mTvCentre.setText(unitTopic.getName());
		final TopicRole topicRole = TopicRole.obtainRole(context, unitTopic);
		switch (topicRole.getTopicRoleType()) {
		case Default:
		case Free:
		case VIP:
			if (expanded) {
				mIvRight.setImageResource(R.drawable.ic_arrow_down);
			} else {
				mIvRight.setImageResource(R.drawable.ic_arrow_right_small);
			}
			mTvShare2Unlock.setVisibility(View.GONE);
			mIvRight.setVisibility(View.VISIBLE);
			break;
		case Share:
			// The unlock prompt joins the required share count and the unit's extname inside fixed
			// text.
			String remainShareCount = "分享到" + topicRole.getRequireShareCount() + "个" + unitTopic.getExtname() + "解锁";
			mTvShare2Unlock.setText(remainShareCount);
			mTvShare2Unlock.setVisibility(View.VISIBLE);
			mIvRight.setVisibility(View.GONE);

			// The prompt color depends on whether extname contains qq in lowercase, uppercase or
			// Qq casing; an empty extname leaves the current text color.
			if (!TextUtils.isEmpty(unitTopic.getExtname())) {
				if (unitTopic.getExtname().contains("qq") || unitTopic.getExtname().contains("QQ")
						|| unitTopic.getExtname().contains("Qq")) {
					mTvShare2Unlock.setTextColor(0xffecaa1e);
				} else {
					mTvShare2Unlock.setTextColor(0xff62b900);
				}
			}
			break;
		// Pay and Taste change nothing beyond the icons set above.
		case Pay:
			break;
		case Taste:
			break;
		}
	}

	public void setData(UnitTopicBean unitTopic, boolean expanded) {
		this.unitTopic = unitTopic;
		this.expanded = expanded;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_freetopic_parent;
	}
}
