/*
 * Shows the medal wall for a test paper. newInstance stores the TestPaperBean under "date", and
 * onCreateView binds the views, reads it back and calls updateView. updateView decides whether to
 * show the get-medal prompt, starts the empty-state frame animation, shows the goal count and
 * fills the prize list. onClick starts the daily training test, opens a share dialog, or simply
 * closes; every path that does not return early ends in dismiss.
 */
package com.tellenix.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.adapter.MedalRewardAdapter;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.TimeFormatUtils;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.List;

public class MedalWallDialog extends BaseDialogFragment {


  @BindView(R.id.tv_medal_count) TextView mTvMedalCount;

  @BindView(R.id.ll_get_medal) LinearLayout mLlGetMedal;
  @BindView(R.id.rv_medal_list) RecyclerView mRvMedalList;
  @BindView(R.id.ib_close_dialog) ImageButton mIbCloseDialog;
  @BindView(R.id.iv_medal_none) ImageView mIvMedalNone;

  /**
   * Read from the arguments in onCreateView before updateView runs. Both updateView and onClick
   * dereference it.
   */
  private TestPaperBean paper;
  private Unbinder unbinder;

  public static MedalWallDialog newInstance(TestPaperBean date) {
    Bundle args = new Bundle();
    args.putSerializable("date", date);
    MedalWallDialog fragment = new MedalWallDialog();
    fragment.setArguments(args);
    return fragment;
  }

  private void updateView() {
    TestPaperBean.LastrBean lastR = paper.getLastr();
    // The prompt can only be hidden when lastR has a begin time. Otherwise mLlGetMedal keeps its
    // layout visibility.
    if (lastR != null && !TextUtils.isEmpty(lastR.getBeginTime())) {
      // 如果起始时间等于今天的开始时间，则不显示该提示
      if (lastR.getBeginTime().equals(String.valueOf(TimeFormatUtils.getTodayStartMillis()))) {
        mLlGetMedal.setVisibility(View.GONE);
      }
      // 如果答完题目则不显示该提示
      if (!CollectionUtil.isEmpty(paper.getList()) && paper.getList().get(0).getUstatus() == 1) {
        mLlGetMedal.setVisibility(View.GONE);
      }
    }

    mIvMedalNone.setBackgroundResource(R.drawable.frame_medal);
    // The frame animation is started in a posted Runnable so that it runs after the view is
    // attached. An AnimationDrawable started earlier may not play.
    mIvMedalNone.post(new Runnable() {
      @Override public void run() {
        ((AnimationDrawable) mIvMedalNone.getBackground()).start();
      }
    });
    // With no lastR the count is formatted as 0 and then hidden just below.
    mTvMedalCount.setText(
        String.format(getString(R.string.getMedalCount), lastR != null ? lastR.getTgoal() : 0));

    if (lastR == null) {
      mTvMedalCount.setVisibility(View.GONE);
    }
    setupMedalList();
  }

  /**
   * 设置礼物列表
   */
  private void setupMedalList() {
    // Returns without an adapter when there are no prizes. getPrizes must not return null, or
    // isEmpty throws.
    if (paper == null || paper.getPrizes().isEmpty()) return;

    mRvMedalList.setAdapter(new MedalRewardAdapter(paper.getPrizes(), getContext()));
    // LinearLayoutManager lays the prize rows out vertically by default.
    mRvMedalList.setLayoutManager(new LinearLayoutManager(getContext()));
  }

  private Animation createRotateAnimation() {
    RotateAnimation animation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    animation.setDuration(600);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        MedalWallDialog.this.dismiss();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    return animation;
  }

  @OnClick({ R.id.tv_get_medal, R.id.ib_close_dialog, R.id.tv_medal_share })
  public void onClick(View view) {
    switch (view.getId()) {
      // Each early return in this case skips the final dismiss. The wall stays open when the
      // activity is gone, when the user is sent to log in, or when the list is empty or its first
      // item is null.
      case R.id.tv_get_medal:
        // 允许答题逻辑
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (!EverStarApplication.userInfo.hasLogin()) {
          Login2Activity.launch(activity);
          return;
        }
        List<DailyTrainingItemBean> paperList = paper.getList();
        if (CollectionUtil.isEmpty(paperList)) {
          ToastUtil.showToast(getString(R.string.network_error), 0);
          return;
        }
        DailyTrainingItemBean dailyTrainingItemBean = paperList.get(0);
        if (dailyTrainingItemBean == null) return;
        // Only the first item counts: the test opens when its status is 1 and its ustatus is 0. In
        // every other state the click just falls through to dismiss.
        if (dailyTrainingItemBean.getStatus() == 1) {
          if (dailyTrainingItemBean.getUstatus() == 0) {
            DailyTrainingDoorBell doorBell = new DailyTrainingDoorBell(
                TopicMode.DailyTrainingTest, dailyTrainingItemBean);
            if (getActivity() != null) Topic3Activity.start(getActivity(), doorBell);
          }
        }
        break;
      case R.id.tv_medal_share:
        String shareUrl = "http://www.edu-portal.example/testpaper/" +
            EverStarApplication.appProduct.getProductType() + "/edshare.do";
        String title = "题库发福利，参赛赢奖品";
        String shareDesc = title + shareUrl;
        AppDialogs.showShareDialogWithResIcon(getActivity(), shareUrl, shareDesc,
            R.drawable.ic_launcher, null);
        break;
    }
    // The close button has no case in the switch, so its click comes straight here.
    dismiss();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (Build.VERSION.SDK_INT >= 20) {
      getDialog().requestWindowFeature(11);
    }
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A transparent background lets the layout's own shape show without the default dialog frame.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.dialog_medal_wall, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Read after binding and before updateView, which needs both the views and paper.
    paper = (TestPaperBean) getArguments().getSerializable("date");
    updateView();
    return view;
  }


  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound views. A second call would throw, so this relies on one onDestroyView per
    // bind.
    unbinder.unbind();
  }

  @Override public void onResume() {
    super.onResume();
  }
}
