/*
 * Displays one course price entry in a list. setData stores the bean and the image URL prefix.
 * bind does nothing until setData has supplied a bean; it then fills the image, title, learner
 * count, current and struck-through original prices, and badges. Clicking the rl_item_video_fgt
 * layout builds a MediaPlayDoorBell from the same bean and opens MediaPlayActivity, so setData
 * must run before bind and before any click.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.util.TextFormatUtils;
import com.sytatia.escode.R;

public class NormalVideoFgtViewHolder extends AuditionBaseViewHolder {

  @BindView(R.id.iv_image)
  ImageView mIvImage;

  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.tv_audition)
  TextView mTvAudition;

  @BindView(R.id.tv_howmuchpeople_learn)
  TextView mTvHowmuchpeopleLearn;

  @BindView(R.id.tv_origin_price)
  TextView mTvOriginPrice;

  @BindView(R.id.tv_current_price)
  TextView mTvCurrentPrice;

  @BindView(R.id.iv_send_toplic)
  ImageView mIvSendToplic;

  @BindView(R.id.ib_ishot)
  ImageView mIbIsHot;

  @BindView(R.id.rl_item_video_fgt)
  RelativeLayout mRelativeLayout;

  @BindView(R.id.iv_has_teachcast)
  ImageView mIvHasTeachcast;

  /**
   * Set only through setData; both bind and onClick read it.
   */
  private VideoHomePageBean.PricesBean price;
  /**
   * Prepended unchanged to the bean's adpic path to form the image URL.
   */
  private String imagePrefix;

  public NormalVideoFgtViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public static NormalVideoFgtViewHolder create(View parent) {
    // Inflated with no root, so the parent is used only for its context.
    View contentView =
        View.inflate(parent.getContext(), R.layout.item_video_fgt_introduce, null);
    return new NormalVideoFgtViewHolder(contentView);
  }

  @Override public void bind() {
    if (price == null) {
      return;
    }

    mIbIsHot.setVisibility(price.ishot() ? View.VISIBLE : View.GONE);

    String imageUrl = imagePrefix + price.getAdpic();
    // fit() waits until the image view has been measured; the same drawable shows while loading
    // and on failure.
    Picasso.with(mIvImage.getContext())
        .load(imageUrl)
        .placeholder(R.drawable.errloading_class)
        .error(R.drawable.errloading_class)
        .fit()
        .into(mIvImage);

    SpannableStringBuilder builder = new SpannableStringBuilder().append(price.getName());
    String memo = price.getMemo();
    // A non-empty memo is appended after the name in full-width brackets, gray, at a fixed 13dp.
    if (!TextUtils.isEmpty(memo)) {
      SpannableString spannable =
          TextFormatUtils.colorText("（" + memo + "）", mTvTitle.getResources().getColor(R.color.textColorGray));
      AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
      spannable.setSpan(sizeSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.append(spannable);
    }
    mTvTitle.setText(builder);

    mTvHowmuchpeopleLearn.setText(price.getClickNum() + "人在线学习");

    // A zero price hides the text with INVISIBLE, which keeps its space so neighbouring views do
    // not shift.
    if (price.getPrice() != 0) {
      mTvCurrentPrice.setText("￥" + price.getPrice());
      mTvCurrentPrice.setVisibility(View.VISIBLE);
    } else {
      mTvCurrentPrice.setVisibility(View.INVISIBLE);
    }
    // A discount of 100 means no markdown, so the original price is hidden, though it is still
    // computed and set below.
    mTvOriginPrice.setVisibility(
        price.getDiscount() == 100 ? View.GONE: View.VISIBLE);
    // The original price is the current price divided by discount/100. A price of 80 at discount
    // 80 gives 80 / 0.8 = 100, which is rounded to a whole number and shown with one decimal as
    // ￥100.0.
    double originPrice = price.getPrice() / (price.getDiscount() * 1.0f / 100);
    String originalPriceText = "￥" + Math.round(originPrice) * 10 / 10.0;
    Spannable wordtoSpan = new SpannableString(originalPriceText);
    wordtoSpan.setSpan(new StrikethroughSpan(), 0, wordtoSpan.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    mTvOriginPrice.setText(wordtoSpan);

    mIvHasTeachcast.setVisibility(TextUtils.isEmpty(price.getLivevip()) ? View.GONE : View.VISIBLE);
  }

  public void setData(VideoHomePageBean.PricesBean price, String imagePrefix) {
    this.price = price;
    this.imagePrefix = imagePrefix;
  }

  /**
   * The parameters are read from the current bean at click time; the view's context must be an
   * Activity for the cast to succeed.
   */
  @OnClick(R.id.rl_item_video_fgt) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_item_video_fgt:
        MediaPlayDoorBell parameter = new MediaPlayDoorBell();
        parameter.setLocalPlay(false)
            .setPriceId(price.getId() + "")
            .setPrice(price.getPrice())
            .setProduceName(price.getName())
            .setCouldBuyOnPhone(price.isGoumai());

        MediaPlayActivity.start((Activity) view.getContext(),parameter);

        break;
    }
  }
}
