/*
 * Shows one past lucky draw winner. create inflates the row, the constructor binds the views and
 * wires a click on the bottom area, and bindData writes the draw stage, the open time, the winner
 * icon, the masked name and the lucky code. The item comes from BaseDataViewHolder, so the click
 * handler reads whatever item is bound when the click happens.
 */
package com.tellenix.ui.viewholder;

import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.LuckUserList;
import com.tellenix.bean.doorbell.LuckyBuyDoorBell;
import com.tellenix.ui.activity.LuckBuyDetailActivity;
import com.tellenix.ui.view.CircleImageView;
import com.tellenix.ui.viewholder.base.BaseDataViewHolder;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LuckBuyHistoryVH extends BaseDataViewHolder<LuckUserList.LuckUserBean> {

    @BindView(R.id.user_icon)
    CircleImageView mUserIcon;
    @BindView(R.id.tv_title1)
    AppCompatTextView mTvTitle1;

    @BindView(R.id.tv_desc1)
    AppCompatTextView mTvDesc1;

    @BindView(R.id.tv_stage)
    TextView mTvStage;
    @BindView(R.id.tv_open_game_time)
    TextView mTvOpenGameTime;

    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;

    public LuckBuyHistoryVH(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // The listener is registered once per holder but calls getItem on each click, so a
        // recycled row opens the detail screen for its current draw.
        mRlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The door bell carries the event id and stage number that
                // LuckBuyDetailActivity.start receives.
                final LuckyBuyDoorBell doorBell = new LuckyBuyDoorBell(getItem().getEvent_id(), getItem()
                    .getStage_no());
                LuckBuyDetailActivity.start(mRlBottom.getContext(), doorBell);
            }
        });
    }

    public static LuckBuyHistoryVH create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_luck_buy_history, parent, false);
        return new LuckBuyHistoryVH(v);
    }

    @Override
    protected void bindData(LuckUserList.LuckUserBean item) {
        mTvStage.setText(itemView.getContext()
            .getString(R.string.rs_num_state, this.item.getEvent_name(), this.item.getStage_no()));
        // A new formatter is made on each bind and uses the default locale and time zone; end_time
        // is read as milliseconds since the epoch, as Date expects.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
            .getDefault());

        mTvOpenGameTime.setText("开奖时间:" + simpleDateFormat.format(new Date(item.getEnd_time())));

        // The icon is loaded only for an HTTP URL; otherwise the reused view shows the placeholder.
        if (SpanUtil.isHttpUrl(item.getUserIconUrl())) {
            Picasso.with(mUserIcon.getContext())
                .load(item.getUserIconUrl())
                .placeholder(R.drawable.ic_luck_buy_icon_place_holder)
                .error(R.drawable.ic_luck_buy_icon_place_holder)
                .into(mUserIcon);
        } else {
            // Cancelling any pending Picasso load stops an earlier request for this recycled view
            // from replacing the placeholder later.
            Picasso.with(mUserIcon.getContext()).cancelRequest(mUserIcon);
            mUserIcon.setImageResource(R.drawable.ic_luck_buy_icon_place_holder);
        }

        // The name passes through SpanUtil.trimAndMask before the 幸运星 prefix is added.
        final String userName = SpanUtil.trimAndMask(item.getUsername());
        mTvTitle1.setText("幸运星:" + userName);

        mTvDesc1.setText("幸运号码" + this.item.getLucky_code());
    }

}
