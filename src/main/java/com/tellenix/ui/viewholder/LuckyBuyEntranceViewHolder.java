/*
 * Row holder for a banner image that opens LuckyBuyActivity when tapped. create inflates the row
 * layout into a new holder. The constructor wires the click listener and fixes the image's height
 * ratio. refresh loads the remote banner with Picasso and shows a bundled drawable while it loads
 * and if loading fails.
 */
package com.tellenix.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.ccvideo.R;
import com.squareup.picasso.Picasso;
import com.tellenix.ui.activity.LuckyBuyActivity;
import com.tellenix.ui.view.SpecialHeightImageView;

@Deprecated
public class LuckyBuyEntranceViewHolder extends AuditionBaseViewHolder implements View.OnClickListener {
    private final SpecialHeightImageView thumbnail;
    public static final String TAG = "LuckbuyEntranceVH";


    public LuckyBuyEntranceViewHolder(View itemView) {
        super(itemView);
        // The listener is set once here, so every later refresh reuses it.
        itemView.setOnClickListener(this);
        thumbnail = (SpecialHeightImageView) itemView.findViewById(R.id.image);
        thumbnail.setHeightRatio(0.18055555F);
    }

    public static LuckyBuyEntranceViewHolder create(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(com.sytatia.escode.R.layout.item_luck_buy_entrance, container, false);
        LuckyBuyEntranceViewHolder viewHolder = new LuckyBuyEntranceViewHolder(view);
        return viewHolder;
    }

    @Override
    public void refresh() {
        String str = "http://download.vendor.example/HUSHILOW/img_luck_buy_entrance.jpg";
        // The same drawable serves as placeholder and error image, so the slot is never left
        // blank.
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
