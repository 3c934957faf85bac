/*
 * Shows a dialog announcing a medal earned, built from a TestPaperBean passed in the arguments.
 * onCreateView reads the bean and fills the count text, caching the last medal. The wall button
 * opens MedalWallDialog, and the close text opens the reward dialog for the matching prize; both
 * then dismiss.
 */
package com.tellenix.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.TestPaperBean;
import com.tellenix.ui.activity.TestPaperActivity;
import com.sytatia.escode.R;

/**
 * 获得勋章时候的弹出对话框
 */

public class MedalGetDialog extends BaseDialogFragment {
  @BindView(R.id.tv_medal_getCount)
  TextView mTvMedalGetCount;
  @BindView(R.id.iv_goto_wall)
  ImageView mIvGotoWall;
  @BindView(R.id.tv_close)
  TextView mTvClose;
  TestPaperBean paperBean;
  private Unbinder unbinder;
  private TestPaperBean.LastrBean lastMedal;

  /**
   * The bean travels under the key "date", which onCreateView reads back.
   */
  public static MedalGetDialog newInstance(TestPaperBean paperBean) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("date", paperBean);
    MedalGetDialog medalGetDialog = new MedalGetDialog();
    medalGetDialog.setArguments(bundle);
    return medalGetDialog;
  }

  /**
   * Fills the text from the goal of getLastr() and caches that medal. showRewardDialog depends on
   * this cache, so this must run first.
   */
  private void showMedalCount() {
    mTvMedalGetCount.setText(String.format(getContext().getString(R.string.CongratulateGetMedal),
        paperBean.getLastr()
            .getGoal()));
    lastMedal = paperBean.getLastr();
  }

  /**
   * Opens the reward dialog for the first prize whose id equals the last medal's prize value. If
   * no prize matches, nothing is shown.
   */
  private void showRewardDialog() {
    int goal = lastMedal.getPrize();
    String basePath = paperBean.getBasepath();
    for (int i = 0; i < paperBean.getPrizes()
        .size(); i++) {
      TestPaperBean.PrizesBean prizesBean = paperBean.getPrizes()
          .get(i);
      if (goal == prizesBean.getId()) {
        MedalRewardDialog.newInstance(basePath, prizesBean)
            .show(getActivity().getSupportFragmentManager(), MedalRewardDialog.class.getName());
        break;
      }
    }

  }


  @OnClick({ R.id.iv_goto_wall, R.id.tv_close })
  public void onClick(View view) {
    switch (view.getId()) {
      // Requires the host activity to be a TestPaperActivity; any other host makes the cast fail.
      case R.id.iv_goto_wall:
        //显示勋章墙Dialog
        MedalWallDialog.newInstance(paperBean)
            .show(((TestPaperActivity) getActivity()).getSupportFragmentManager(), MedalWallDialog.class.getName());

        dismiss();
        break;
      case R.id.tv_close:
        //显示奖励
        showRewardDialog();
        dismiss();
        break;
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(11);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    final View inflate = inflater.inflate(R.layout.dalog_medal_get, container, false);
    unbinder = ButterKnife.bind(this, inflate);
    // The bean must be read before showMedalCount, which dereferences it.
    paperBean = (TestPaperBean) getArguments().getSerializable("date");
    showMedalCount();
    return inflate;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
