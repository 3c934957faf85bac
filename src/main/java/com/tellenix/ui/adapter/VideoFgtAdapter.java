/*
 * Renders a mixed list of course and book items in a RecyclerView, choosing a view holder from
 * each item's own getItemType value. setItems replaces the list and sets the image base path that
 * every holder receives at bind time. Because getItemViewType reads the type from the item,
 * onCreateViewHolder and onBindViewHolder agree on the holder class for each position. Items with
 * the upgrade or normal type are cast to VideoHomePageBean.PricesBean and book items to BooksBean,
 * matching how VideoBottomPagerAdapter tags them.
 */
package com.tellenix.ui.adapter;

import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.ui.viewholder.BaseViewHolder2;
import com.tellenix.ui.viewholder.BookVideoFgtViewHolder;
import com.tellenix.ui.viewholder.NormalVideoFgtViewHolder;
import com.tellenix.ui.viewholder.CourseUpgradeVH;
import com.tellenix.util.CollectionUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 向RecyclerView填充课程和图书条目的适配器
 */
public class VideoFgtAdapter extends BaseRecyclerAdapter {
    /**
     * 课程升级
     */
    public static final int TYPE_UPGRADE = 0;
    /**
     * 优惠包
     */
    public static final int TYPE_NORMAL = 1;

    /**
     * 图书相关产品
     */
    public static final int TYPE_BOOK = 4;

    /**
     * 数据
     */
    private final List<MultiItemEntity> items = new ArrayList<>();
    /**
     * 图片基路径
     */
    private String basePath;


    /**
     * TYPE_NORMAL and any value outside the three known types both get a NormalVideoFgtViewHolder.
     */
    public BaseViewHolder2 createHolder(ViewGroup parent, @VideoFgtItemType int viewType) {
        BaseViewHolder2 viewHolder;
        switch (viewType) {
            case TYPE_UPGRADE: {
                viewHolder = CourseUpgradeVH.create(parent);
            }
            break;
            case TYPE_BOOK: {
                viewHolder = BookVideoFgtViewHolder.create(parent);
            }
            break;
            case TYPE_NORMAL:
            default: {
                viewHolder = NormalVideoFgtViewHolder.create(parent);
            }
            break;
        }
        return viewHolder;
    }

    public void bindViewHolder(BaseViewHolder2 viewHolder,
                               int position) {
        // The type is read again from the item, the same value getItemViewType returned for this
        // position, so each cast below matches the holder that createHolder made.
        final MultiItemEntity data = items.get(position);
        @VideoFgtItemType
        int viewType = data.getItemType();
        // An item whose type is not one of the three known values binds nothing, even though
        // createHolder gave it a normal holder.
        switch (viewType) {
            case TYPE_UPGRADE: {
                CourseUpgradeVH holder = (CourseUpgradeVH) viewHolder;
                holder.setItemData(((VideoHomePageBean.PricesBean) data), basePath);
                holder.bindData();
            }
            break;
            case TYPE_BOOK: {
                BookVideoFgtViewHolder holder = (BookVideoFgtViewHolder) viewHolder;
                holder.setBook((VideoHomePageBean.BooksBean) data, basePath);
                holder.bindData();
            }
            break;
            case TYPE_NORMAL: {
                NormalVideoFgtViewHolder holder = (NormalVideoFgtViewHolder) viewHolder;
                holder.setData(((VideoHomePageBean.PricesBean) data), basePath);
                holder.bind();
            }
            default:
                break;

        }
    }

    /**
     * An empty list is ignored: the old items stay and no refresh happens. basePath is still
     * replaced, so the new path reaches only rows bound afterwards.
     */
    public void setItems(List<? extends MultiItemEntity> items, String basePath) {
        this.basePath = basePath;
        if (!CollectionUtil.isEmpty(items)) {
            this.items.clear();
            // Items are copied into the adapter's own list, so later changes to the caller's list
            // are not seen; the item objects themselves are shared.
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @VideoFgtItemType
    public int getItemViewType(int position) {
        // Each item's own type drives holder creation, with 0 for upgrade, 1 for normal and 4 for
        // book.
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * With source retention the annotation only lets tools flag an int outside these three
     * constants; nothing is checked at run time.
     */
    @IntDef(value = {TYPE_UPGRADE, TYPE_NORMAL, TYPE_BOOK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoFgtItemType {
    }
}
