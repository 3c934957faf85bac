/*
 * Shows a reward dialog for a single prize. newInstance packs the prize and an image base URL into
 * the arguments, and onCreateView binds the views, reads both values back and fills the views
 * through updateView. Tapping close spins the button two full turns and dismisses the dialog when
 * the spin ends. Tapping share builds a share link from the product type and opens the app's share
 * dialog. onDestroyView releases the bound views.
 */
package com.tellenix.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.tools.PasswordEncryptor;
import com.sytatia.escode.R;

public class MedalRewardDialog extends BaseDialogFragment {

  @BindView(R.id.tv_share) TextView mTvShare;
  @BindView(R.id.ib_close_dialog) ImageButton mIbCloseDialog;
  @BindView(R.id.iv_reward) ImageView mIvReward;
  @BindView(R.id.tv_congratulate) TextView mTvCongratulate;
  /**
   * Read from the "date" argument in onCreateView. updateView dereferences it straight away, so it
   * must be non-null by then.
   */
  private TestPaperBean.PrizesBean prize;
  private Unbinder unbinder;
  /**
   * Prefix for the prize image path: with base "B/" and image "p.png", Picasso loads "B/p.png".
   */
  String imageBaseUrl;


  /**
   * Stores the prize under the key "date" and the base under "url". onCreateView reads the same
   * keys, so the two methods must stay in step.
   */
  public static MedalRewardDialog newInstance(String url, TestPaperBean.PrizesBean date) {
    Bundle args = new Bundle();
    args.putSerializable("date", date);
    args.putString("url", url);
    MedalRewardDialog fragment = new MedalRewardDialog();
    fragment.setArguments(args);
    return fragment;
  }


  private void updateView() {
    // Fills the getVipString format with the prize's requirement and description, then appends the
    // VipTopicGet text.
    String appendText = String.format(getString(R.string.getVipString),
                                      prize.getRequire(), prize.getPrizeDesc());
    if (prize.getPrizeGet() == 0) {
      appendText += getContext().getString(R.string.VipTopicGet);
    } else {
      appendText += getContext().getString(R.string.VipTopicGet);
    }
    // A null or empty image path falls back to the bundled gift-box drawable. Otherwise Picasso
    // loads base plus path into mIvReward asynchronously.
    if (TextUtils.isEmpty((String) prize.getPrizeImg())) {
      Picasso.with(getContext()).load(R.drawable.ic_medal_giftbox).into(mIvReward);
    }else{
      Picasso.with(getContext()).load(imageBaseUrl + prize.getPrizeImg()).into(mIvReward);

    }
    mTvCongratulate.setText(appendText);
  }


  @OnClick({ R.id.ib_close_dialog, R.id.tv_share }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ib_close_dialog:
        // Dismissal happens in the animation's end listener, so the dialog stays on screen for the
        // whole 600 ms spin.
        mIbCloseDialog.startAnimation(createRotateAnimation());
        break;
      case R.id.tv_share:
        String shareUrl = "http://www.edu-portal.example/webq/share/" +
                EverStarApplication.appProduct.getProductType() + ".html";
        // Only logged-in users get the ShareUserName query parameter, which carries their phone
        // number encrypted by PasswordEncryptor. Guests share the bare page address.
        if (EverStarApplication.userInfo.hasLogin()) {
          shareUrl += "?ShareUserName=" + new PasswordEncryptor().encrypt(
                  EverStarApplication.userInfo.getPhoneNum());
        }
        String shareDesc = getActivity().getString(R.string.share_language) + shareUrl;
        AppDialogs.showShareDialogWithResIcon(getActivity(), shareUrl, shareDesc,
                                              R.drawable.ic_launcher, null);
        break;
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A transparent window background lets the layout draw its own shape in place of the default
    // dialog frame.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.dialog_medal_reward, container, false);
    if (Build.VERSION.SDK_INT >= 20) {
      getDialog().requestWindowFeature(11);
    }
    // Binding has to come before updateView, because updateView writes into mIvReward and
    // mTvCongratulate.
    unbinder = ButterKnife.bind(this, view);
    prize = (TestPaperBean.PrizesBean) getArguments().getSerializable("date");
    imageBaseUrl= getArguments().getString("url");
    updateView();
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after the superclass tears down the view. A second unbind throws, so this relies on one
    // onDestroyView per onCreateView.
    unbinder.unbind();
  }

  private Animation createRotateAnimation() {
    // Rotates from 0 to 720 degrees, two full turns, about the view's own centre (half its width
    // and half its height).
    RotateAnimation animation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                                                    Animation.RELATIVE_TO_SELF, 0.5f);
    animation.setDuration(600);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        MedalRewardDialog.this.dismiss();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    return animation;
  }
}
