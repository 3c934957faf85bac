/*
 * Holds one course card. setData stores the base url and price bean, and bind draws them and wires
 * the click, so setData must come before bind. The style fixed at construction picks which price
 * is shown and is handed back to the listener.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.CourseShoppingGuideDoorBell;
import com.tellenix.ui.activity.CourseShoppingGuideActivity;
import com.tellenix.ui.callback.OnItemEvent;
import com.sytatia.escode.R;

/**
 * 课程升级弹窗里的一张课程卡片：图片、名称、价格。style 1 为升级课程（显示升级价），2 为相关课程。
 * 点击时先通知监听者（弹窗关闭），再打开该课程的购课向导（介绍、名师、试听、评价）
 */
public class ClassUpgradeItemViewHolder extends BaseViewHolder2 {

    /**
     * Any other style value takes the related-course branch in bind.
     */
    public static final int STYLE_UPGRADE = 1;

    private final int style;
    private final ImageView ivImage;
    private final TextView tvTitle;
    private final TextView tvPrice;

    private String baseUrl;
    private VideoHomePageBean.PricesBean price;
    private OnItemEvent listener;

    public ClassUpgradeItemViewHolder(View itemView, int style) {
        super(itemView);
        this.style = style;
        ivImage = (ImageView) itemView.findViewById(R.id.iv_class_image);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_class_title);
        tvPrice = (TextView) itemView.findViewById(R.id.tv_class_price);
    }

    public void setData(String baseUrl, VideoHomePageBean.PricesBean price) {
        this.baseUrl = baseUrl;
        this.price = price;
    }

    public void setListener(OnItemEvent listener) {
        this.listener = listener;
    }

    @Override
    public void bind() {
        tvTitle.setText(price.getName());
        if (style == STYLE_UPGRADE) {
            tvPrice.setText(context.getString(R.string.class_upgrade_price, (double) price.getRelationCoursePrice()));
        } else {
            tvPrice.setText(context.getString(R.string.class_price, price.getPrice()));
        }
        // The image url is baseUrl joined to the ad picture path. The same drawable serves as
        // placeholder and error image, and fit() scales it to the view's size.
        Picasso.with(context).load(baseUrl + price.getAdpic()).placeholder(R.drawable.errloading_class)
                .error(R.drawable.errloading_class).fit().into(ivImage);
        // Reassigned on every bind. The handler reads price and the adapter position at click
        // time, so a recycled row acts on its current data.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(price, getAdapterPosition(), style);
                }
                // The id is turned into a string for the guide's door bell, which also carries the
                // whole price bean.
                CourseShoppingGuideActivity.start(context, new CourseShoppingGuideDoorBell(price.getId() + "").setPricesBean(price));
            }
        });
    }
}
