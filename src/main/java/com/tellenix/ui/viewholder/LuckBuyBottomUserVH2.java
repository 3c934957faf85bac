/*
 * Shows one participant in a lucky number draw. create inflates the row, the constructor binds its
 * views through ButterKnife, and bind fills the icon, the masked name, the lucky code and the time
 * from a PayListBean.
 */
package com.tellenix.ui.viewholder;

import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.tellenix.bean.LuckyBean;
import com.tellenix.ui.view.CircleImageView;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

import java.text.MessageFormat;

/**
 * 显示幸运号的参与用户
 */
public class LuckBuyBottomUserVH2 extends BaseViewHolder {

    @BindView(R.id.user_icon)
    CircleImageView mUserIcon;
    @BindView(R.id.tv_title1)
    AppCompatTextView mTvTitle1;
    @BindView(R.id.tv_desc1)
    AppCompatTextView mTvDesc1;
    @BindView(R.id.tv_luck_code)
    AppCompatTextView mTvLuckCode;

    public LuckBuyBottomUserVH2(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static LuckBuyBottomUserVH2 create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luck_buy_joined_user,
            parent, false);
        return new LuckBuyBottomUserVH2(v);
    }

    public void bind(LuckyBean.PayListBean bean) {
        // The icon loads the local placeholder drawable, which also serves as placeholder and
        // error image, so no user image is fetched here.
        Picasso.with(mUserIcon.getContext())
            .load(R.drawable.ic_luck_buy_icon_place_holder)
            .placeholder(R.drawable.ic_luck_buy_icon_place_holder)
            .error(R.drawable.ic_luck_buy_icon_place_holder)
            .into(mUserIcon);

        // An empty or null name leaves the title's earlier text in place.
        if (!TextUtils.isEmpty(bean.getUser_name())) {
            mTvTitle1.setText(SpanUtil.trimAndMask(bean.getUser_name()));
        }
        // MessageFormat fills the placeholder in the luck_code pattern with qcode.
        mTvLuckCode.setText(MessageFormat.format(itemView.getResources()
            .getString(R.string.luck_code), bean.getQcode()));
        // The timestamp is turned into a string before SpanUtil.formatDateTime formats it.
        final String description = SpanUtil.formatDateTime(String.valueOf(bean.getTimeser()));
        mTvDesc1.setText(description);
    }
}
