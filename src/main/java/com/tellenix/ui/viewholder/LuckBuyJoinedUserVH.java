/*
 * Shows one participant row: a circular avatar, the user name after trimAndMask, and a time
 * formatted from getGetTime. create inflates the row layout for a parent, the constructor binds
 * the three view fields, and bindData fills them from a LuckUserBean.
 */
package com.tellenix.ui.viewholder;

import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.LuckUserList;
import com.tellenix.ui.view.CircleImageView;
import com.tellenix.ui.viewholder.base.BaseDataViewHolder;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @deprecated
 */
@Deprecated
public class LuckBuyJoinedUserVH extends BaseDataViewHolder<LuckUserList.LuckUserBean> {

    @BindView(R.id.user_icon)
    CircleImageView mUserIcon;
    @BindView(R.id.tv_title1)
    AppCompatTextView mTvTitle1;
    @BindView(R.id.tv_desc1)
    AppCompatTextView mTvDesc1;

    public LuckBuyJoinedUserVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }


    public static LuckBuyJoinedUserVH create(ViewGroup parent){
        // With attachToRoot false, the parent's layout params are applied, but attaching the row
        // is left to the caller.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luck_buy_joined_user, parent,false);
        return new LuckBuyJoinedUserVH(view);
    }

    @Override
    protected void bindData(LuckUserList.LuckUserBean userBean) {

        // The avatar loads only for an http URL; otherwise the view shows the placeholder.
        if (SpanUtil.isHttpUrl(userBean.getUserIconUrl())) {
            Picasso.with(mUserIcon.getContext())
                    .load(userBean.getUserIconUrl())
                    .placeholder(R.drawable.ic_luck_buy_icon_place_holder)
                    .error(R.drawable.ic_luck_buy_icon_place_holder).into(mUserIcon);
        } else {
            // Cancelling any pending load matters when the holder is reused. Otherwise a request
            // started for an earlier row could finish later and replace the placeholder.
            Picasso.with(mUserIcon.getContext()).cancelRequest(mUserIcon);
            mUserIcon.setImageResource(R.drawable.ic_luck_buy_icon_place_holder);
        }



        mTvTitle1.setText(SpanUtil.trimAndMask(userBean.getUsername()));

        // The value passed to Date is read as milliseconds since the epoch. The text follows the
        // device's default locale and time zone.
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(userBean.getGetTime()));

      mTvDesc1.setText(timeStr);
    }
}
