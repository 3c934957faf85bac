/*
 * Renders one child row of an expandable topic list. setData stores the unit, the item and whether
 * the bottom left icon is hidden, and bind turns them into a progress bar, a two-style title and a
 * role icon. bind reads tkItem without a null check, so setData must run first. The item view
 * comes from BaseContextViewHolder through getLayoutId, and ButterKnife binds the fields in the
 * constructor.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.topicInfo.ExamInfo;
import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.bean.topicInfo.PracticeInfo;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

public class FreeTopicChildrenViewHolder extends BaseContextViewHolder {
	@BindView(R.id.tv_centre)
	TextView mTvCentre;

	@BindView(R.id.tb_right)
	ImageView mTbRight;

	@BindView(R.id.tb_left_top)
	ImageView mTbLeftTop;
	@BindView(R.id.tb_left_center)
	ImageView mTbLeftCenter;
	@BindView(R.id.tb_left_bottom)
	ImageView mTbLeftBottom;
	@BindView(R.id.ll_left)
	LinearLayout mLlLeft;
	@BindView(R.id.progressBar)
	ProgressBar mProgressBar;

	private UnitTopicBean unitTopic;
	private TKItem tkItem;
	/**
	 * When true, bind makes the bottom left image INVISIBLE, which keeps its space in the layout,
	 * unlike GONE.
	 */
	private boolean bottomHidden;

	public FreeTopicChildrenViewHolder(Context context) {
		super(context);
		ButterKnife.bind(this, getItemView());
	}

	/**
	 * Secondary progress carries the chapter percent, and primary progress carries the larger of
	 * the exam and practice percents.
	 */
	private void setProgress(int secondaryProgress, int progress) {
		mProgressBar.setSecondaryProgress(secondaryProgress);
		mProgressBar.setProgress(progress);
	}

	@Override
	public void bind() {

		final int count = tkItem.getTotal();
		final ExamInfo examInfo = tkItem.getExamInfo();
		final PracticeInfo practiceInfo = tkItem.getPracticeInfo();
		final HasChapterTopicInfo chapterTopicInfo = tkItem.getHasChapterTopicInfo();
		int examPercent;
		if (examInfo != null && examInfo.getTopicCount() != 0) {
			// The position is treated as zero-based: position 4 of 10 topics gives (4+1)/10*100 =
			// 50, and position 0 of 3 gives 33.3, which is truncated to 33. A zero topic count is
			// skipped so there is no division by zero.
			examPercent = (int) (((float) examInfo.getPosition() + 1) / ((float) examInfo.getTopicCount() * 1) * 100);
		} else
			examPercent = 0;

		int practicePercent;
		if (practiceInfo != null && practiceInfo.getTopicCount() != 0) {
			practicePercent = (int) (((float) practiceInfo.getPosition() + 1)
					/ ((float) practiceInfo.getTopicCount() * 1) * 100);
		} else
			practicePercent = 0;

		int chapterPracticePercent;
		if (chapterTopicInfo != null && chapterTopicInfo.getTopicCount() != 0) {
			chapterPracticePercent = (int) (((float) chapterTopicInfo.getPosition() + 1)
					/ ((float) chapterTopicInfo.getTopicCount() * 1) * 100);
		} else
			chapterPracticePercent = 0;

		// The bar is shown as soon as any one of the three percents is non-zero.
		if (examPercent == 0 && practicePercent == 0 && chapterPracticePercent == 0) {
			mProgressBar.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			setProgress(chapterPracticePercent, Math.max(examPercent, practicePercent));
		}

		// The title is the item name, blue when the row view is selected and black otherwise,
		// followed by the topic count string in gray at size 11.
		SpannableStringBuilder sb = new SpannableStringBuilder(tkItem.getName());

		//menu被选中时处理
		int color;
		if (getItemView().isSelected()) {
			color = getItemView().getResources().getColor(R.color.textColorBlue);
		} else {
			color = getItemView().getResources().getColor(R.color.textColorBlack);
		}
		ForegroundColorSpan fcs = new ForegroundColorSpan(color);
		sb.setSpan(fcs, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		String topicCount = context.getString(R.string.topicCounts, count);
		SpannableString subS = new SpannableString(topicCount);
		// Passing true makes the size 11 density-independent pixels rather than raw pixels.
		subS.setSpan(new AbsoluteSizeSpan(11, true), 0, subS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		subS.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textColorGray)), 0, subS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(subS);

		mTvCentre.setText(sb);
		LogUtil.debug("debug", "isSelected:" + getItemView().isSelected());

		if (bottomHidden) {
			mTbLeftBottom.setVisibility(View.INVISIBLE);
		} else {
			mTbLeftBottom.setVisibility(View.VISIBLE);
		}
		mTbLeftCenter.setImageResource(R.drawable.circle_solid_blue);

		// The done icon is set before the switch, so a role that the switch does not match keeps
		// it.
		mTbRight.setImageResource(R.drawable.ic_topic_done);
		mTbRight.setScaleType(ImageView.ScaleType.CENTER);

		TopicRole obtainRole = TopicRole.obtainRole(context, unitTopic);
		// The role object is stored as the right icon's tag, so code holding that view can read
		// which role the row was drawn for.
		mTbRight.setTag(obtainRole);
		switch (obtainRole.getTopicRoleType()) {
		case Default:
		case Free:
		case Taste:
		case VIP:
			mTbRight.setImageResource(R.drawable.ic_topic_done);
			break;
		// Share and Pay roles show the cannot icon instead.
		case Share:
		case Pay:
			mTbRight.setImageResource(R.drawable.ic_topic_canot);
			break;
		}
	}

	public void setData(UnitTopicBean unitTopic, TKItem tkItem, boolean bottom) {
		this.unitTopic = unitTopic;
		this.tkItem = tkItem;
		this.bottomHidden = bottom;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_freetopic_children;
	}
}
