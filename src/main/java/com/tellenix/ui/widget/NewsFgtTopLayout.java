/*
 * Builds the news list header in code: a picture frame with an overlaid title, and below it a row
 * of channel links plus a search link. setData picks the headline and the channels from the list,
 * rebuilds the row on each call and hides any part with nothing to show. The picture's click
 * listener reads the headline and base path stored by the last setData.
 */
package com.tellenix.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytatia.escode.R;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.doorbell.NewsDetailDoorBell;
import com.tellenix.mvp.presenter.fragment.NewsListFragment;
import com.tellenix.ui.activity.NewsDetailActivity;
import com.tellenix.ui.activity.NewsSearchActivity;
import com.tellenix.ui.view.SpecialHeightImageView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Header of the news list: the headline, i.e. the first news item that has a picture, shown as a
 * wide picture with its title over the bottom edge. Tapping it opens the article. Below it a row of
 * the channels of the list's items, each opening that channel's list over the screen, and 搜索,
 * opening the search of all channels. Without a picture only the row shows; with neither the
 * header is hidden.
 */
public class NewsFgtTopLayout extends LinearLayout {

    private final FrameLayout pictureView;
    private final SpecialHeightImageView imageView;
    private final TextView titleView;
    private final LinearLayout channelsView;
    /**
     * Set by setData, and null when no item has an image.
     */
    private NewsFgtBean.NewsItemBean headline;
    private String basePath;

    public NewsFgtTopLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // RecyclerView layout params, so the header can be added to the list as a row.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView = new SpecialHeightImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setHeightRatio(0.5f);
        pictureView = new FrameLayout(context);
        addView(pictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pictureView.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        // 8 dp converted to pixels for the screen density, for example 16 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(Color.WHITE);
        // Half-transparent black behind the white text, so the title stays readable over any
        // picture.
        titleView.setBackgroundColor(0x80000000);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        pictureView.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        channelsView = new LinearLayout(context);
        addView(channelsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pictureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards clicks made before any setData, when the picture is still visible but
                // there is no headline.
                if (headline != null) {
                    NewsDetailActivity.start(getContext(), new NewsDetailDoorBell(basePath, headline));
                }
            }
        });
    }

    public void setData(NewsFgtBean bean, String basePath) {
        this.basePath = basePath;
        // Cleared first so a headline from an earlier list does not survive when the new list has
        // no pictures.
        headline = null;
        if (bean != null && bean.getList() != null) {
            for (NewsFgtBean.NewsItemBean item : bean.getList()) {
                // The first item with a non-empty image wins; later items are not looked at.
                if (!TextUtils.isEmpty(item.getImg())) {
                    headline = item;
                    break;
                }
            }
        }
        // the channels in order of first appearance
        Map<String, String> channels = new LinkedHashMap<>();
        if (bean != null && bean.getList() != null) {
            for (NewsFgtBean.NewsItemBean item : bean.getList()) {
                // Items without a channel id are skipped, and a repeated id keeps its first name.
                // For example, ids A, B, A give links for A and B, in that order.
                if (!TextUtils.isEmpty(item.getChannelId()) && !channels.containsKey(item.getChannelId())) {
                    channels.put(item.getChannelId(), item.getChannelName());
                }
            }
        }
        // Cleared so repeated setData calls do not stack up old links.
        channelsView.removeAllViews();
        for (final Map.Entry<String, String> channel : channels.entrySet()) {
            addChannelView(channel.getValue(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no activity hosts a channel's list: it opens over the screen, back pops it
                    FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                    NewsListFragment fragment = NewsListFragment.newInstance(channel.getKey());
                    manager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
                    // Runs the transaction now so the fragment's view exists on the next line;
                    // without this, getView could still be null.
                    manager.executePendingTransactions();
                    // its view is white; clickable so the screen below takes no taps
                    fragment.getView().setClickable(true);
                }
            });
        }
        // The search link is added on every call, after the channels.
        addChannelView(getContext().getString(R.string.news_search), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // an empty channel searches all channels
                NewsSearchActivity.start(getContext(), "");
            }
        });
        // Only the headline and the channel count decide this; the search link alone does not keep
        // the header shown.
        setVisibility(headline == null && channels.isEmpty() ? GONE : VISIBLE);
        pictureView.setVisibility(headline == null ? GONE : VISIBLE);
        // Without a headline, the title and picture keep their old content, hidden.
        if (headline == null) {
            return;
        }
        titleView.setText(headline.getTitle());
        // The same drawable shows while loading and on failure.
        Picasso.with(getContext()).load(basePath + headline.getImg())
                .placeholder(R.drawable.errloading_class)
                .error(R.drawable.errloading_class)
                .into(imageView);
    }

    /**
     * Each link is a padded text view (10 dp, 15 sp) appended to the row in call order.
     */
    private void addChannelView(String text, OnClickListener listener) {
        TextView view = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setText(text);
        view.setOnClickListener(listener);
        channelsView.addView(view);
    }
}
