package com.tellenix.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytatia.escode.R;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.doorbell.NewsDetailDoorBell;
import com.tellenix.ui.activity.NewsDetailActivity;
import com.tellenix.ui.view.SpecialHeightImageView;

/**
 * Header of the news list: the headline, i.e. the first news item that has a picture, shown as a
 * wide picture with its title over the bottom edge. Tapping it opens the article. Without such an
 * item the header is hidden.
 */
public class NewsFgtTopLayout extends FrameLayout {

    private final SpecialHeightImageView imageView;
    private final TextView titleView;
    private NewsFgtBean.NewsItemBean headline;
    private String basePath;

    public NewsFgtTopLayout(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView = new SpecialHeightImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setHeightRatio(0.5f);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x80000000);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headline != null) {
                    NewsDetailActivity.start(getContext(), new NewsDetailDoorBell(basePath, headline));
                }
            }
        });
    }

    public void setData(NewsFgtBean bean, String basePath) {
        this.basePath = basePath;
        headline = null;
        if (bean != null && bean.getList() != null) {
            for (NewsFgtBean.NewsItemBean item : bean.getList()) {
                if (!TextUtils.isEmpty(item.getImg())) {
                    headline = item;
                    break;
                }
            }
        }
        if (headline == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(headline.getTitle());
        Picasso.with(getContext()).load(basePath + headline.getImg())
                .placeholder(R.drawable.errloading_class)
                .error(R.drawable.errloading_class)
                .into(imageView);
    }
}
