/*
 * Shows one news list entry and opens its detail page when tapped. setData stores the item and the
 * image base URL. bindData colours the title gray or black by read state, shows or hides the
 * thumbnail, and fills in the date, description and view count. A click marks the item read
 * through BusinessInitializer, so the next bind draws the title gray.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.doorbell.NewsDetailDoorBell;
import com.tellenix.business.init.BusinessInitializer;
import com.tellenix.ui.activity.NewsDetailActivity;
import com.sytatia.escode.R;

public class NewsFgtBottomViewHolder extends BaseViewHolder2 {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_comments)
    TextView mTvComments;
    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.rl_item_news_fgt)
    RelativeLayout mRlItemNewsFgt;

    private NewsFgtBean.NewsItemBean newsItem;
    private String imageBaseUrl;

    public NewsFgtBottomViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static NewsFgtBottomViewHolder create(Context context) {
        // With a null root, the layout_ attributes on the layout's root are not applied. The
        // container that later adds the view supplies its own parameters.
        View view = View.inflate(context, R.layout.item_news_fgt, null);
        return new NewsFgtBottomViewHolder(view);
    }


    @Override
    public void bindData() {
        // The description is cleared first, so a recycled holder does not keep the old text when
        // newsItem is null.
        mTvDesc.setText("");
        if (newsItem != null) {
            boolean hasRead = BusinessInitializer.getInstance().isRead(newsItem.getId());//是否已经阅读？
            mTvTitle.setTextColor(itemView.getContext().getResources().getColor(hasRead ? R.color.textColorGray : R.color.textColorBlack));
            // The URL is built before the empty check but used only when getImg is non-empty. An
            // empty image hides the ImageView instead of showing the error drawable.
            String imgUrl = imageBaseUrl + newsItem.getImg();

            if (TextUtils.isEmpty(newsItem.getImg())) {
                mIvImage.setVisibility(View.GONE);
            } else {
                mIvImage.setVisibility(View.VISIBLE);
                Picasso.with(mIvImage.getContext()).load(imgUrl).error(R.drawable.errloading_class)
                        .placeholder(R.drawable.errloading_class).fit().into(mIvImage);
            }

            mTvTitle.setText(newsItem.getTitle());
            mTvDate.setText(newsItem.getPdate());

            String description = newsItem.getDescription();
            // An empty description falls back to the title.
            if (TextUtils.isEmpty(description)) {
                description = newsItem.getTitle();
            }
            mTvDesc.setText(description);
            mTvComments.setText(newsItem.getViews() + "次阅读");
            newsItem.setLabenType(mIvType);
        }
    }

    public void setData(NewsFgtBean.NewsItemBean newsItem, String imageBaseUrl) {
        this.newsItem = newsItem;
        this.imageBaseUrl = imageBaseUrl;
    }

    @OnClick(R.id.rl_item_news_fgt)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_item_news_fgt:
                // newsItem must be set before a click. The item is marked read after the detail
                // screen is started, and the title colour changes only on the next bindData.
                NewsDetailDoorBell newsDetailDoorBell = new NewsDetailDoorBell(imageBaseUrl, newsItem);
                NewsDetailActivity.start((Activity) view.getContext(), newsDetailDoorBell);
                BusinessInitializer.getInstance().markRead(newsItem.getId());
                break;

        }
    }
}
