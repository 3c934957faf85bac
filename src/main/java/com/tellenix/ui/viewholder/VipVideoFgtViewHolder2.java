/*
 * VIP course row matching VipVideoFgtViewHolder, built on BaseViewHolder2, with a parent view for
 * the course above one child view per catalog. bind keeps the item, sets the parent holder's data
 * with a position flag and builds fresh child holders. refresh rebinds the parent, empties the
 * child container and adds each child view back unless the price uses a map. Calling refresh
 * before a bind with a non-null item throws, because the stored item is dereferenced directly.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.ui.viewholder.BaseViewHolder2;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class VipVideoFgtViewHolder2 extends BaseViewHolder2 {
    @BindView(R.id.ll_parentview_container)
    LinearLayout mLlParentviewContainer;
    @BindView(R.id.ll_childernview_container)
    LinearLayout mLlChildernviewContainer;

    private MyCourseParentViewHolder parentHolder;
    private ArrayList<MyCourseChildViewHolder> childHolders = new ArrayList<>();

    private VideoHomePageBean.VipsBean vipsBean;
    private String title;

    public VipVideoFgtViewHolder2(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        initParentView(itemView);
    }

    public static VipVideoFgtViewHolder2 create(View parent) {
        // Only the Context of parent is used, and the row is inflated without a root.
        return new VipVideoFgtViewHolder2(View.inflate(parent.getContext(), R.layout.item_video_fgt_vip, null));
    }

    private void initParentView(View itemView) {
        parentHolder = new MyCourseParentViewHolder(itemView.getContext());
        mLlParentviewContainer.addView(parentHolder.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void refresh() {
        // The parent is rebound on every refresh, even when the children end up hidden.
        parentHolder.bindData();
        mLlChildernviewContainer.removeAllViews();
        if (vipsBean.getPrice() != null && vipsBean.getPrice().isUsemap()) return;
        for (MyCourseChildViewHolder holder : childHolders) {
            holder.bindData();
            mLlChildernviewContainer.addView(holder.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void bind(VideoHomePageBean.VipsBean itemBean, String title, int pos) {
        vipsBean = itemBean;
        this.title = title;
        if (vipsBean != null) {
            // Only position 0 passes true as the last argument to the parent holder.
            parentHolder.setData(vipsBean.getPrice(), vipsBean.getLastVideoPlayInfoBean(), title, pos == 0);
            List<VideoHomePageBean.VipsBean.CatalogsBean> catalogs = vipsBean.getCatalogs();
            // Cleared first, so an item without catalogs shows none from an earlier bind.
            childHolders.clear();
            if (!CollectionUtil.isEmpty(catalogs)) {
                for (int i = 0; i < catalogs.size(); i++) {
                    VideoHomePageBean.VipsBean.CatalogsBean catalog = catalogs.get(i);
                    // New child holders, and with them new views, are made on each bind rather
                    // than reused.
                    MyCourseChildViewHolder holder = new MyCourseChildViewHolder(itemView.getContext());
                    holder.setData(vipsBean.getPrice(), catalog, i == catalogs.size() - 1);
                    childHolders.add(holder);
                }
            }
        }
    }
}
