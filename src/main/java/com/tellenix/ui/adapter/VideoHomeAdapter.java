/*
 * Renders one list of home-page entries of six kinds: audition, normal package, vip package,
 * divider, book and a footer entrance. Each entry reports its own type through retrurnType.
 * createHolder picks the holder class for a type, and bindViewHolder casts the entry to the
 * matching bean class before handing it, together with the image base path, to that holder. The
 * entry list is held by reference and is never replaced after construction, so the caller must
 * notify the adapter after changing it.
 */
package com.tellenix.ui.adapter;

import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellenix.bean.ProductBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.ui.viewholder.AuditionVideoFgtViewHolder;
import com.tellenix.ui.viewholder.BaseViewHolder2;
import com.tellenix.ui.viewholder.BookVideoFgtViewHolder;
import com.tellenix.ui.viewholder.DividerVideoFgtViewHolder;
import com.tellenix.ui.viewholder.LuckyBuyEntranceViewHolder;
import com.tellenix.ui.viewholder.NormalVideoFgtViewHolder;
import com.tellenix.ui.viewholder.VipVideoFgtViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/****
 * 视频播放视图adapter
 */
@Deprecated
public class VideoHomeAdapter extends BaseRecyclerAdapter {
    /**
     * 试听
     */
    public static final int TYPE_AUDITION = 0;
    /**
     * 优惠包
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * 会员包
     */
    public static final int TYPE_VIP = 2;
    /**
     * 分割线
     */
    public static final int TYPE_DIVIDER = 3;
    /**
     * 图书相关产品
     */
    public static final int TYPE_BOOK = 4;
    /**
     * 幸运购底部分割线下方视图
     */
    public static final int TYPE_FOOTER = 5;
    /**
     * 数据
     */
    private ArrayList<VideoHomePageBean.BaseVideoHomeItemBeanDef> items;
    /**
     * 图片基路径
     */
    private String basePath;

    /**
     * items may be null, which getItemCount treats as an empty list. basePath stays fixed for the
     * adapter's whole life.
     */
    public VideoHomeAdapter(ArrayList<VideoHomePageBean.BaseVideoHomeItemBeanDef> items, String basePath) {
        this.items = items;
        this.basePath = basePath;
    }

    /**
     * TYPE_NORMAL and any unknown value share NormalVideoFgtViewHolder, so every type reaching
     * this method gets a holder.
     */
    public BaseViewHolder2 createHolder(ViewGroup parent, @VideoHomeItemType int viewType) {
        BaseViewHolder2 viewHolder;
        switch (viewType) {
            case TYPE_FOOTER: {
                viewHolder = LuckyBuyEntranceViewHolder.create(parent);
            }
            break;
            case TYPE_AUDITION: {
                viewHolder = AuditionVideoFgtViewHolder.create(parent);
            }
            break;
            case TYPE_VIP: {
                viewHolder = VipVideoFgtViewHolder.create(parent);
            }
            break;
            case TYPE_DIVIDER: {
                viewHolder = DividerVideoFgtViewHolder.create(parent);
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
        // The type comes from getItemViewType, the same source onCreateViewHolder used, so the
        // holder class and the casts below line up for this position.
        final VideoHomePageBean.BaseVideoHomeItemBeanDef data = items.get(position);
        @VideoHomeItemType
        int viewType = getItemViewType(position);
        switch (viewType) {
            // The footer holder takes no item data; the entry at this position matters only for
            // its type.
            case TYPE_FOOTER: {
                ((LuckyBuyEntranceViewHolder) viewHolder).refresh();
            }
            break;
            case TYPE_AUDITION: {
                AuditionVideoFgtViewHolder holder = (AuditionVideoFgtViewHolder) viewHolder;
                // This holder takes basePath first and expects the entry to be a ProductBean.
                holder.setData(basePath, (ProductBean)data);
                holder.bind();
            }
            break;
            case TYPE_VIP: {
                VipVideoFgtViewHolder holder = (VipVideoFgtViewHolder) viewHolder;
                // The third argument is 0 for every vip row.
                holder.bind((VideoHomePageBean.VipsBean) data, basePath, 0);
                holder.refresh();
            }
            break;
            case TYPE_DIVIDER: {
                DividerVideoFgtViewHolder holder = (DividerVideoFgtViewHolder) viewHolder;
                // A divider row receives its VideoDividerBean and no base path.
                holder.setDivider((VideoHomePageBean.VideoDividerBean) data);
                holder.bind();
            }
            break;
            case TYPE_BOOK: {
                BookVideoFgtViewHolder holder = (BookVideoFgtViewHolder) viewHolder;
                // Books are bound the same way as in VideoFgtAdapter: the bean plus basePath, then
                // bindData.
                holder.setBook((VideoHomePageBean.BooksBean) data, basePath);
                holder.bindData();
            }
            break;
            case TYPE_NORMAL: {
                NormalVideoFgtViewHolder holder = (NormalVideoFgtViewHolder) viewHolder;
                holder.setData((VideoHomePageBean.PricesBean) data, basePath);
                holder.bind();
            }
            default:
                break;

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    @VideoHomeItemType
    public int getItemViewType(int position) {
        // A value outside VideoHomeItemType reaches createHolder's default branch and gets a
        // normal holder, but bindViewHolder binds nothing for it.
        return items.get(position).retrurnType();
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
     * Lists every value that retrurnType may return. With source retention, only tools check this;
     * nothing is enforced at run time.
     */
    @IntDef(value = {TYPE_AUDITION, TYPE_NORMAL, TYPE_VIP, TYPE_DIVIDER, TYPE_BOOK,TYPE_FOOTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoHomeItemType {
    }
}
