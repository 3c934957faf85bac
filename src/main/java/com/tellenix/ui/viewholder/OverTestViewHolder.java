/*
 * Shows one finished test paper. setData stores the Activity and the bean, setMedalRank sets a
 * rank threshold, and bind fills the date, title, correct rate, ranking and used time and decides
 * whether the small medal shows. Tapping rl_paper_test_over opens Topic3Activity in review mode
 * for that bean, using the stored Activity.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TestPaperOverBean;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.util.TextFormatUtils;
import com.tellenix.util.TimeFormatUtils;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OverTestViewHolder extends BaseViewHolder2 {

  @BindView(R.id.tv_title_date)
  TextView mTvTitleDate;

  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.tv_right_rate)
  TextView mTvRightRate;

  @BindView(R.id.tv_join_rank)
  TextView mTvJoinRank;

  @BindView(R.id.tv_use_time)
  TextView mTvUseTime;

  @BindView(R.id.iv_small_medal)
  ImageView mSmallMedal;

  Activity activity;
  private TestPaperOverBean.ListBean listBean;
  /**
   * Rank threshold for the medal; a value of 0 or below means no medal is shown.
   */
  private int medalRank;

  public OverTestViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  private void showMedal() {
    int medalRank = getMedalRank();
    // The medal shows only when the threshold is positive and at or above the entry's ranking.
    // With threshold 3, ranking 2 shows it and ranking 5 hides it.
    mSmallMedal.setVisibility((medalRank <= 0 || medalRank < listBean.getRanking()) ? View.GONE : View.VISIBLE);
  }

  @Override
  public void bind() {
    if (listBean == null){
      return;
    }
    // beginTime is treated as epoch milliseconds and formatted in the device's default locale.
    Date date = new Date(listBean.getBeginTime());
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    mTvTitleDate.setText(sdf.format(date));

    // 防止除以0
    listBean.setNumbers(listBean.getNumbers() == 0 ? 1: listBean.getNumbers());
    // The zero check above writes 1 back into the bean, so the change persists. For example, 7
    // right of 8 gives 87.5, shown rounded as 88%.
    float rightPercent = listBean.getRights() * 1.0f / listBean.getNumbers() * 100;
    showMedal();
    mTvRightRate.setText(StringResources.getString(R.string.correntPrecent,
            String.valueOf(Math.round(rightPercent)))
            .concat("%"));

    // duration is multiplied by 1000, so it is stored in seconds and passed on in milliseconds.
    String usedTime = TimeFormatUtils.formatDuration(listBean != null? listBean.getDuration() * 1000: 0);
    mTvUseTime.setText("用时 ".concat(usedTime));

    mTvTitle.setText(TextUtils.isEmpty(listBean.getTestName()) ? "" : listBean.getTestName());
    mTvJoinRank.setText(StringResources.getString(R.string.itemRank,
        TextFormatUtils.formatCount(listBean.getRanking())));

  }

  public void setMedalRank(int medalRank) {
    this.medalRank = medalRank;
  }

  public void setData(Activity activity,DailyTrainingItemBean listBean) {
    this.activity = activity;
    // The cast throws ClassCastException unless the item is a TestPaperOverBean.ListBean.
    this.listBean = (TestPaperOverBean.ListBean)listBean;
  }

  public int getMedalRank() {
    return medalRank;
  }

  @OnClick({ R.id.rl_paper_test_over }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_paper_test_over:
        // Without a bean nothing opens; the activity from setData is the launch context.
        if (listBean!=null){
          DailyTrainingDoorBell doorBell = new DailyTrainingDoorBell(TopicMode.DailyTrainingReview, listBean);
          Topic3Activity.start(activity,doorBell);
        }

        break;
    }
  }
}
