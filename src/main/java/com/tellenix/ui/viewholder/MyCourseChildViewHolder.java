/*
 * Shows one course unit row under a price entry and opens the media player when tapped. The
 * constructor binds views into the item view from BaseItemViewHolder and registers itself as that
 * view's click listener. setData stores price, catalog and the selected flag; bindData shows the
 * title and picks a divider; onClick builds a MediaPlayDoorBell from price and catalog. bindData
 * does nothing until setData supplies a non-null catalog, and onClick does nothing until both
 * catalog and price are non-null.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.sytatia.escode.R;

public class MyCourseChildViewHolder extends BaseItemViewHolder implements View.OnClickListener{
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.divider_solider)
    View mDividerSolider;
    private VideoHomePageBean.VipsBean.CatalogsBean catalog;
    private boolean selected;
    private VideoHomePageBean.PricesBean price;

    public MyCourseChildViewHolder(Context context) {
        super(context);
        ButterKnife.bind(this,getItemView());
        getItemView().setOnClickListener(this);
    }


    @Override
    public void bindData() {
        if(catalog!=null) {
            mTvTitle.setText(catalog.getParentName());
            // Exactly one of the two dividers is visible. A selected row shows divider_solider and
            // hides the plain divider; an unselected row does the reverse.
            if (selected) {
                mDivider.setVisibility(View.GONE);
                mDividerSolider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
                mDividerSolider.setVisibility(View.GONE);
            }
        }

    }

    public void setData(VideoHomePageBean.PricesBean price,VideoHomePageBean.VipsBean.CatalogsBean catalog, boolean selected) {
        this.price = price;
        this.catalog = catalog;
        this.selected = selected;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mycourse_children;
    }


    @Override
    public void onClick(View v) {
        if(catalog!=null&&price!=null) {
            MediaPlayDoorBell mediaPlayDoorBell = new MediaPlayDoorBell();
            mediaPlayDoorBell.setPriceId(price.getId() + "")
                    .setProduceName(price.getName())
                    .setRelativedCourses(price.getRelativedCourses())
                    .setUpdatedCourses(price.getUpdatedCourses())
                    .setSelectedUnitId(catalog.getParentId())
                    .setPrimaryPage(1);

            // The cast assumes context is an Activity; any other Context throws ClassCastException
            // here.
            MediaPlayActivity.start((Activity) context,
                    mediaPlayDoorBell);
        }
    }
}
