/*
 * Shows one course-upgrade card in a RecyclerView. setItemData stores a price bean and an image
 * base URL, and bindData turns them into the title, learner count, prices, badges and a click
 * handler. Two prices drive most of the row: getPrice as the original price and
 * getRelationCoursePrice as the current one. Their difference decides whether the VIP reduction
 * and the struck-through original price appear. Tapping the row builds a MediaPlayDoorBell from
 * the bean and starts MediaPlayActivity.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.tellenix.ui.viewholder.base.BaseRecyclerViewHolder;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

import java.text.MessageFormat;

public class CourseUpgradeVH extends BaseRecyclerViewHolder {

    /**
     * itemView is used only for its context. The card layout is inflated with no parent, so
     * layout_* attributes on its root are not applied.
     */
    public static CourseUpgradeVH create(View itemView) {
        View view = View.inflate(itemView.getContext(), R.layout.item_video_fgt_course_upgrade, null);
        return new CourseUpgradeVH(view);
    }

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
    @BindView(R.id.tv_vip_reduce)
    TextView mTvVipReduce;
    @BindView(R.id.ll_vip_reduce)
    View mLlVipReduce;

    private VideoHomePageBean.PricesBean price;
    private String imageBaseUrl;


    public CourseUpgradeVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Does nothing while price is null, so views keep whatever an earlier bind left in them.
     */
    public void bindData() {
        if (price != null) {
            mIbIsHot.setVisibility(price.ishot() ? View.VISIBLE : View.GONE);

            // The image URL is plain concatenation of the base URL and the bean's picture path.
            // Picasso shows the same drawable while loading and on error, and fit() waits for the
            // ImageView's size.
            String imgUrl = imageBaseUrl + price.getAdpic();
            Picasso.with(mIvImage.getContext()).load(imgUrl).placeholder(R.drawable.errloading_class)
                    .error(R.drawable.errloading_class).fit()
                    .into(mIvImage);

            SpannableStringBuilder builder = new SpannableStringBuilder()
                    .append(price.getName());

            String memo = price.getMemo();
            if (!TextUtils.isEmpty(memo)) {
                // The memo is wrapped in full-width brackets, coloured gray and sized at 13dp. For
                // example, name "A" with memo "B" becomes "A（B）".
                final SpannableString memoSpan = SpanUtil.colorText("（" + memo + "）", mTvTitle.getResources().getColor(R.color.textColorGray));
                //修改字号
                memoSpan.setSpan(new AbsoluteSizeSpan(13, true), 0, memoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(memoSpan);
            }
            mTvTitle.setText(builder);

            mTvHowmuchpeopleLearn.setText(price.getClickNum() + "人在线学习");

            // Visibility follows getPrice, but the text shows getRelationCoursePrice as a double;
            // a value of 79 prints "￥79.0". INVISIBLE keeps the view's space.
            if (price.getPrice() != 0) {
                mTvCurrentPrice.setText("￥" + (double) price.getRelationCoursePrice());
                mTvCurrentPrice.setVisibility(View.VISIBLE);
            } else {
                mTvCurrentPrice.setVisibility(View.INVISIBLE);
            }
            double priceDouble = price.getPrice();
            // Math.round yields a whole number, so 99.6 becomes 100 and prints "￥100.0". The
            // strikethrough spans the whole text.
            Spannable originPriceSS = new SpannableString("￥" + Math.round(priceDouble) * 10.0 / 10.0);
            originPriceSS.setSpan(new StrikethroughSpan(), 0, originPriceSS.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvOriginPrice.setText(originPriceSS);

            mIvHasTeachcast.setVisibility(TextUtils.isEmpty(price.getLivevip()) ? View.GONE : View.VISIBLE);

            // For example, 99.0 minus 79.0 gives 20.0, which is formatted into the
            // xingtiku_vip_zhuanxiang pattern. A difference of zero hides both the VIP row and the
            // original price.
            final double vipReduce = price.getPrice() - price.getRelationCoursePrice();
            String vip_zhuanxiang = itemView.getResources().getString(R.string.xingtiku_vip_zhuanxiang);
            String s = MessageFormat.format(vip_zhuanxiang,vipReduce);
            mTvVipReduce.setText(s);
            mLlVipReduce.setVisibility(vipReduce==0?View.GONE:View.VISIBLE);

            mTvOriginPrice.setVisibility(vipReduce!=0? View.VISIBLE: View.GONE);

            // A new listener is set on every bind. It reads the price field when tapped, and the
            // cast requires the item view's context to be an Activity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开启MediaPlayActivity
                    MediaPlayDoorBell bell = new MediaPlayDoorBell();
                    // The doorbell carries the id as a string, the numeric price, the bean itself,
                    // the name and the isGoumai flag, with local play off.
                    bell.setLocalPlay(false)
                            .setPriceId(price.getId() + "")
                            .setPrice(price.getPrice())
                            .setPrice(price)//传值
                            .setProduceName(price.getName())
                            .setCouldBuyOnPhone(price.isGoumai());

                    MediaPlayActivity.start((Activity) itemView.getContext(), bell);
                }
            });
        }
    }

    /**
     * Stores data only. bindData must follow, and a null price makes it a no-op.
     */
    public void setItemData(VideoHomePageBean.PricesBean price, String imageBaseUrl) {
        this.price = price;
        this.imageBaseUrl = imageBaseUrl;
    }
}
