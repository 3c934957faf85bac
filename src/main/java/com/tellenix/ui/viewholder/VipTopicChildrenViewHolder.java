/*
 * Row for one test in a VIP topic list. setData stores the exam, the test and whether to hide the
 * lower connector, and refresh draws the row. refresh derives three percentages from the test's
 * exam, practice and chapter topic records. It shows the chapter value as secondary progress and
 * the larger of exam and practice as primary progress, and hides the bar when all three are zero.
 * The title is the test name followed by a smaller gray topic count. The right icon depends on the
 * TopicRole obtained for the exam, which is also stored as that icon's tag.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.tellenix.bean.xml.Exam;
import com.tellenix.bean.xml.Test;
import com.sytatia.escode.R;

public class VipTopicChildrenViewHolder extends BaseItemViewHolder {

    @BindView(R.id.tb_left_top)
    ImageView mTbLeftTop;
    @BindView(R.id.tb_left_center)
    ImageView mTbLeftCenter;
    @BindView(R.id.tb_left_bottom)
    ImageView mTbLeftBottom;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;
    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.tb_right)
    ImageView mTbRight;


    private Test test;
    private Exam exam;
    private boolean hideBottom;


    public VipTopicChildrenViewHolder(Context context) {
        super(context);

        ButterKnife.bind(this, getItemView());
    }

    /**
     * Bound by ButterKnife in the constructor like the fields above; declaring it after the
     * constructor does not change that.
     */
    @BindView(R.id.progressBar)
    ProgressBar mProgress;


    /**
     * Both values are whole percentages computed in refresh: the chapter value goes to secondary
     * progress and the exam or practice value to primary progress.
     */
    private void updateProgress(int chapterProgress, int topicProgress) {
        mProgress.setSecondaryProgress(chapterProgress);
        mProgress.setProgress(topicProgress);
    }


    @Override
    public void refresh() {

        int total = test.getTotal();


        /**
         * 设置进度条
         */
        {

            ExamInfo examInfo = test.getExamInfo();
            final int examProgress;//考试进度
            // A missing record or a zero topic count yields 0, which also avoids dividing by zero.
            // Otherwise position + 1 is divided by the count and truncated: position 4 of 10 gives
            // 5 / 10.0 * 100 = 50, and position 0 of 3 gives 33.
            if (examInfo == null || examInfo.getTopicCount() == 0) {
                examProgress = 0;
            } else {
                int topicCount = examInfo.getTopicCount();
                int position = examInfo.getPosition();
                examProgress = (int) ((position + 1) / (topicCount * 1.0f) * 100);
            }

            PracticeInfo practiceInfo = test.getPracticeInfo();
            final int practiceProgress;
            if (practiceInfo == null || practiceInfo.getTopicCount() == 0) {
                practiceProgress = 0;
            } else {
                int topicCount = practiceInfo.getTopicCount();
                int position = practiceInfo.getPosition();
                practiceProgress = (int) ((position + 1) / (topicCount * 1.0f) * 100);
            }

            HasChapterTopicInfo hasChapterTopicInfo = test.getHasChapterTopicInfo();
            final int hasChapterTopicProgress;
            if (hasChapterTopicInfo == null || hasChapterTopicInfo.getTopicCount() == 0) {
                hasChapterTopicProgress = 0;
            } else {
                int topicCount = hasChapterTopicInfo.getTopicCount();
                int position = hasChapterTopicInfo.getPosition();
                hasChapterTopicProgress = (int) ((position + 1) / (topicCount * 1.0f) * 100);
            }

            // All three at zero hides the bar with GONE, freeing its space. A non-zero chapter
            // value alone still shows the bar, with empty primary progress.
            if (examProgress == 0 && practiceProgress == 0 && hasChapterTopicProgress == 0) {
                mProgress.setVisibility(View.GONE);
            } else {
                mProgress.setVisibility(View.VISIBLE);

                updateProgress(hasChapterTopicProgress, Math.max(examProgress, practiceProgress));
            }
        }


        CharSequence tvCentreText;
        SpannableStringBuilder builder = new SpannableStringBuilder(test.getName());
        // The count text is sized 11 in dip units and colored gray over its whole length, then
        // appended after the name, so only the count carries these styles.
        SpannableString topicCountSpanableString = new SpannableString(
                context.getString(R.string.topicCounts, total)
        );
        topicCountSpanableString.setSpan(
                new AbsoluteSizeSpan(11, true), 0, topicCountSpanableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topicCountSpanableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textColorGray)),
                0, topicCountSpanableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(topicCountSpanableString);
        tvCentreText = builder;
        mTvCentre.setText(tvCentreText);


        if (hideBottom) {
            mTbLeftBottom.setVisibility(View.INVISIBLE);
        } else {
            mTbLeftBottom.setVisibility(View.VISIBLE);
        }
        mTbLeftCenter.setImageResource(R.drawable.circle_solid_blue);
        // The done icon is set before the switch, so any role type the switch does not handle
        // keeps it.
        mTbRight.setImageResource(R.drawable.ic_topic_done);
        mTbRight.setScaleType(ImageView.ScaleType.CENTER);
        TopicRole topicRole = TopicRole.obtainRole(context, exam);
        // The role is kept as the view's tag so it can be read back from the icon later.
        mTbRight.setTag(topicRole);
        switch (topicRole.getTopicRoleType()) {
            case Default:
            case Taste:
                mTbRight.setImageResource(R.drawable.ic_topic_done);
                break;
            case Free:
                mTbRight.setImageResource(R.drawable.ic_topic_done);
                break;
            // Pay and Share both show the cannot icon; Default, Taste, Free and VIP all show the
            // done icon.
            case Pay:
            case Share:
                mTbRight.setImageResource(R.drawable.ic_topic_canot);
                break;
            case VIP:
                mTbRight.setImageResource(R.drawable.ic_topic_done);
                break;
        }


    }

    /**
     * Must run before refresh, which dereferences test and passes exam to TopicRole.obtainRole.
     */
    public void setData(Exam exam, Test test, boolean hideBottom) {
        this.exam = exam;
        this.test = test;
        this.hideBottom = hideBottom;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_viptopic_children;
    }


}
