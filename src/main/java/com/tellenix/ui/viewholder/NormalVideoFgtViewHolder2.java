/*
 * Shows the same course price entry as NormalVideoFgtViewHolder, with the same layout, but extends
 * BaseItemViewHolder and sets up click handling in bind rather than through an annotation. setData
 * stores the bean and image prefix. bind fills the views and attaches a listener on the whole item
 * view that opens MediaPlayActivity with a MediaPlayDoorBell built from the bean. Until setData
 * supplies a bean, bind leaves both the views and the listener untouched.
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

import com.squareup.picasso.Picasso;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.ui.viewholder.BaseItemViewHolder;
import com.tellenix.util.TextFormatUtils;
import com.sytatia.escode.R;

public class NormalVideoFgtViewHolder2 extends BaseItemViewHolder {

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

  private VideoHomePageBean.PricesBean price;
  private String imagePrefix;

  public NormalVideoFgtViewHolder2(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public static NormalVideoFgtViewHolder2 create(View parent) {
    View contentView =
        View.inflate(parent.getContext(), R.layout.item_video_fgt_introduce, null);
    return new NormalVideoFgtViewHolder2(contentView);
  }

  public void bind() {
    if (price == null) {
      return;
    }

    mIbIsHot.setVisibility(price.ishot() ? View.VISIBLE : View.GONE);

    // imagePrefix is concatenated unchanged, so it must already end where the adpic path begins.
    String imageUrl = imagePrefix + price.getAdpic();
    Picasso.with(mIvImage.getContext())
        .load(imageUrl)
        .placeholder(R.drawable.errloading_class)
        .error(R.drawable.errloading_class)
        .fit()
        .into(mIvImage);

    SpannableStringBuilder builder = new SpannableStringBuilder().append(price.getName());
    String memo = price.getMemo();
    // A null or empty memo adds nothing; otherwise it follows the name in full-width brackets,
    // gray, at 13dp.
    if (!TextUtils.isEmpty(memo)) {
      SpannableString spannable =
          TextFormatUtils.colorText("（" + memo + "）", mTvTitle.getResources().getColor(R.color.textColorGray));
      AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
      spannable.setSpan(sizeSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.append(spannable);
    }
    mTvTitle.setText(builder);

    mTvHowmuchpeopleLearn.setText(price.getClickNum() + "人在线学习");

    // INVISIBLE rather than GONE keeps the layout position when the price is zero.
    if (price.getPrice() != 0) {
      mTvCurrentPrice.setText("￥" + price.getPrice());
      mTvCurrentPrice.setVisibility(View.VISIBLE);
    } else {
      mTvCurrentPrice.setVisibility(View.INVISIBLE);
    }
    mTvOriginPrice.setVisibility(
        price.getDiscount() == 100 ? View.GONE: View.VISIBLE);
    // For example, a price of 45 at discount 60 gives 45 / 0.6 = 75. It is shown as ￥75.0 because
    // the rounded whole number is multiplied by 10 and then divided by 10.0.
    double originPrice = price.getPrice() / (price.getDiscount() * 1.0f / 100);
    String originalPriceText = "￥" + Math.round(originPrice) * 10 / 10.0;
    Spannable wordtoSpan = new SpannableString(originalPriceText);
    wordtoSpan.setSpan(new StrikethroughSpan(), 0, wordtoSpan.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    mTvOriginPrice.setText(wordtoSpan);

    // The teaching badge shows whenever livevip is a non-empty string.
    mIvHasTeachcast.setVisibility(TextUtils.isEmpty(price.getLivevip()) ? View.GONE : View.VISIBLE);

    // Each bind replaces the previous listener. The listener reads the price field when clicked,
    // so it reflects the latest setData, not the bean present at bind time.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        MediaPlayDoorBell parameter = new MediaPlayDoorBell();
        parameter.setLocalPlay(false)
                .setPriceId(price.getId() + "")
                .setPrice(price.getPrice())
                .setProduceName(price.getName())
                .setCouldBuyOnPhone(price.isGoumai());
        // The item view's context is cast to Activity, so the holder must be inflated from an
        // Activity context.
        MediaPlayActivity.start((Activity) itemView.getContext(),parameter);
      }
    });
  }

  public void setData(VideoHomePageBean.PricesBean price, String imagePrefix) {
    this.price = price;
    this.imagePrefix = imagePrefix;
  }

}
