/*
 * Row holder for a VIP course block, with one parent view for the course above one child view per
 * catalog. bind stores the item, feeds the parent holder and rebuilds the child holders. refresh
 * then draws them: it empties the child container and adds each child view back, unless the price
 * marks the block as using a map. bind must run with a non-null item before refresh, because
 * refresh reads the stored item without a null check.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class VipVideoFgtViewHolder extends AuditionBaseViewHolder {
    @BindView(R.id.ll_parentview_container)
    LinearLayout mLlParentviewContainer;
    @BindView(R.id.ll_childernview_container)
    LinearLayout mLlChildernviewContainer;

    private MyCourseParentViewHolder parentHolder;
    private ArrayList<MyCourseChildViewHolder> childHolders = new ArrayList<>();

    private VideoHomePageBean.VipsBean vipsBean;
    private String title;

    public VipVideoFgtViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        initParentView(itemView);
    }

    public static VipVideoFgtViewHolder create(View parent) {
        // The row is inflated with no root, so parent supplies only the Context.
        return new VipVideoFgtViewHolder(View.inflate(parent.getContext(), R.layout.item_video_fgt_vip, null));
    }

    private void initParentView(View itemView) {
        // The parent holder is created once per row and reused across binds.
        parentHolder = new MyCourseParentViewHolder(itemView.getContext());
        mLlParentviewContainer.addView(parentHolder.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void refresh() {
        parentHolder.bindData();
        mLlChildernviewContainer.removeAllViews();
        // The children were already removed above, so a block that uses a map shows only the
        // parent.
        if (vipsBean.getPrice() != null && vipsBean.getPrice().isUsemap()) return;
        for (MyCourseChildViewHolder holder : childHolders) {
            holder.bindData();
            mLlChildernviewContainer.addView(holder.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void bind(VideoHomePageBean.VipsBean itemBean, String title, int pos) {
        vipsBean = itemBean;
        this.title = title;
        // A null item leaves both the parent holder and the child holders from the previous bind
        // in place.
        if (vipsBean != null) {
            parentHolder.setData(vipsBean.getPrice(), vipsBean.getLastVideoPlayInfoBean(), title, pos == 0);
            List<VideoHomePageBean.VipsBean.CatalogsBean> catalogs = vipsBean.getCatalogs();
            // Cleared first, so an item without catalogs shows none from an earlier bind.
            childHolders.clear();
            if (!CollectionUtil.isEmpty(catalogs)) {
                for (int i = 0; i < catalogs.size(); i++) {
                    VideoHomePageBean.VipsBean.CatalogsBean catalog = catalogs.get(i);
                    MyCourseChildViewHolder holder = new MyCourseChildViewHolder(itemView.getContext());
                    // The last flag is true only for the final catalog. With three catalogs, only
                    // index 2 gets true.
                    holder.setData(vipsBean.getPrice(), catalog, i == catalogs.size() - 1);
                    childHolders.add(holder);
                }
            }
        }
    }
}
