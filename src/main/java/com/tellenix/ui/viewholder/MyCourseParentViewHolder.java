/*
 * Displays one purchased course row: a banner image, the name, a divider, and either the last
 * playback position or a summary with a learner count. setData stores the price, the play record,
 * the image base URL and the divider flag. bindData draws the row from these, and the click
 * handler, wired through the bound views, opens either the player or a map screen. The playback
 * panel appears only when a play record exists and the price does not use the map. Nothing is
 * drawn while price is null.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.TimeUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.sytatia.escode.R;

import java.io.File;

public class MyCourseParentViewHolder extends BaseItemViewHolder<MyCourseParentViewHolder> {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_hour_count)
    TextView mTvHourCount;
    @BindView(R.id.rl_hasnot_record)
    RelativeLayout mRlHasnotRecord;
    @BindView(R.id.tv_record_title)
    TextView mTvRecordTitle;
    @BindView(R.id.tv_continue)
    TextView mTvContinue;
    @BindView(R.id.rl_has_record)
    RelativeLayout mRlHasRecord;
    @BindView(R.id.tv_profile)
    TextView mTvProfile;
    @BindView(R.id.tv_record_time)
    TextView mTvRecordTime;

    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.ll_item)
    LinearLayout mLlItem;

    private VideoHomePageBean.PricesBean price;
    private VideoPlayInfoBean playInfo;
    private String imageBaseUrl;
    private boolean dividerHidden;

    public MyCourseParentViewHolder(Context context) {
        super(context);

        ButterKnife.bind(this, getItemView());
    }

    /**
     * 有记录
     */
    private void showRecordProgress() {
        // The two panels never show together. showNoRecord sets the same pair the other way round,
        // so whichever panel the last bind showed is replaced.
        mRlHasnotRecord.setVisibility(View.GONE);
        mRlHasRecord.setVisibility(View.VISIBLE);
        // On Android File.separator is "/", so the text reads as position, slash, duration.
        mTvRecordTime.setText(TimeUtil.formatTime(playInfo.getPosition())
                + File.separator + TimeUtil.formatTime(playInfo.getDuration()));
        mTvRecordTitle.setText(playInfo.getTitle());
    }

    private void showNoRecord() {

        mTvProfile.setText(price.getMemo());

        mRlHasnotRecord.setVisibility(View.VISIBLE);
        mRlHasRecord.setVisibility(View.GONE);
        // The click count is placed directly before a fixed suffix.
        mTvHourCount.setText(price.getClickNum() + "人正在学习");
    }

    @Override
    public void bindData() {
        if (price != null) {

            // The fallback host is written into the field, so it stays in use until the next
            // setData call.
            if(SpanUtil.isNullString((CharSequence) imageBaseUrl)){
                imageBaseUrl = "http://www.courses.example";
            }
            String imgUrl = imageBaseUrl + price.getAdpic();
            Picasso.with(mIvImage.getContext()).load(imgUrl).placeholder(R.drawable.errloading_class)
                    .error(R.drawable.errloading_class).fit().into(mIvImage);

            mTvTitle.setText(price.getName());

            mDivider.setVisibility(dividerHidden ? View.GONE : View.VISIBLE);
            if (playInfo != null && !price.isUsemap()) {
                showRecordProgress();
            } else {
               showNoRecord();
            }
        }

    }

    public void setData(VideoHomePageBean.PricesBean price,
                        VideoPlayInfoBean playInfo,String imageBaseUrl, boolean dividerHidden) {
        this.price = price;
        this.playInfo = playInfo;
        this.imageBaseUrl = imageBaseUrl;
        this.dividerHidden = dividerHidden;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_mycourse_parent;
    }

    /**
     * 打开播放页
     */
    private void openPlayer() {
        MediaPlayDoorBell doorBell = new MediaPlayDoorBell();
        // With a play record, the player is told which video and chapter to select. Without one,
        // only the price-level fields are set.
        if (playInfo != null) {
            doorBell.setSelectVideoId(playInfo.getVideoId(), playInfo.getChapterId());
        }
        doorBell.setPriceId(price.getId() + "")
                .setProduceName(price.getName())
                .setRelativedCourses(price.getRelativedCourses())
                .setUpdatedCourses(price.getUpdatedCourses())
                .setPrimaryPage(1).setAutoPlay(true);

        // The cast assumes context is an Activity.
        MediaPlayActivity.start((Activity) context,
                doorBell);
    }

    /**
     * Both ids reach this method through the listeners set in the binding class. Both paths read
     * price, so setData must have supplied it first.
     */
    @OnClick({R.id.tv_continue, R.id.ll_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_continue:
                openPlayer();
                break;
            case R.id.ll_item:
                // Tapping the row opens MapActivity for map-based prices. The continue button
                // always opens the player, whatever the map flag says.
                if (price.isUsemap()) {
                    ActivityUtils.startActivity((Activity) view.getContext(), MapActivity.class);
                } else {
                    openPlayer();
                }
                break;
        }
    }


}
