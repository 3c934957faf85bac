/*
 * Row holder, built on BaseViewHolder2, for the same tappable banner as the entrance holder.
 * create inflates the row, and the constructor finds the image and fixes its height ratio. refresh
 * both attaches the click listener and loads the remote banner through Picasso, so a tap opens
 * LuckyBuyActivity only after refresh has run.
 */
package com.tellenix.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.ccvideo.R;
import com.squareup.picasso.Picasso;
import com.tellenix.ui.activity.LuckyBuyActivity;
import com.tellenix.ui.view.SpecialHeightImageView;
import com.tellenix.ui.viewholder.BaseViewHolder2;

public class LuckyBuyEntryViewHolder extends BaseViewHolder2 implements View.OnClickListener {
    private final SpecialHeightImageView thumbnail;
    public static final String TAG = "LuckbuyEntranceVH";


    public LuckyBuyEntryViewHolder(View itemView) {
        super(itemView);
        thumbnail = (SpecialHeightImageView) itemView.findViewById(R.id.image);
        thumbnail.setHeightRatio(0.18055555F);
    }

    public static LuckyBuyEntryViewHolder create(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(com.sytatia.escode.R.layout.item_luck_buy_entrance, container, false);
        LuckyBuyEntryViewHolder viewHolder = new LuckyBuyEntryViewHolder(view);
        return viewHolder;
    }

    public void refresh() {
        // Set here rather than in the constructor, so each refresh replaces the listener with the
        // same holder.
        itemView.setOnClickListener(this);
        String str = "http://download.vendor.example/HUSHILOW/img_luck_buy_entrance.jpg";
        Picasso.with(itemView.getContext())
                .load(str)
                .error(com.sytatia.escode.R.drawable.img_luck_buy_entrance)
                .placeholder(com.sytatia.escode.R.drawable.img_luck_buy_entrance)
                .into(thumbnail);
    }

    @Override
    public void onClick(View v) {
        LuckyBuyActivity.start(itemView.getContext());
    }
}
