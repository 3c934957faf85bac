/*
 * Turns one video home page record into a flat multi-type RecyclerView list in which each course
 * section starts with a divider item, and links that list to a TabLayout. buildItems appends the
 * sections, records their dividers in order and indexes positions by section type. bindTabLayout
 * then makes one tab per divider, scrolls to a section's divider when its tab is picked, and
 * reselects the tab from the first fully visible item when the scroll state changes. Holders are
 * created and bound by switching on the same type constants, so each holder cast matches the type
 * it was made for.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tellenix.bean.ProductBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.viewholder.AuditionVideoFgtViewHolder2;
import com.tellenix.ui.viewholder.BookVideoFgtViewHolder2;
import com.tellenix.ui.viewholder.CourseUpgradeVH;
import com.tellenix.ui.viewholder.DividerVideoFgtViewHolder2;
import com.tellenix.ui.viewholder.LuckyBuyEntryViewHolder;
import com.tellenix.ui.viewholder.NormalVideoFgtViewHolder2;
import com.tellenix.ui.viewholder.VipVideoFgtViewHolder2;
import com.tellenix.ui.viewholder.BaseViewHolder2;
import com.sytatia.escode.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class VideoMultiItemAdapter extends BaseMultiItemQuickAdapter {


    /**
     * Kept so a later bindTabLayout call can detach the previous tab and scroll listeners before
     * adding new ones.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener;
    RecyclerView.OnScrollListener scrollListener;
    /**
     * Image base path handed to each holder in bindItem; setBasePath sets it, and buildItems
     * overwrites it with the record's own path.
     */
    private String basePath;
    /**
     * Dividers in the order they were appended; index i here is tab i in bindTabLayout and in
     * syncTab.
     */
    private final List<VideoHomePageBean.VideoDividerBean> dividers = new ArrayList<>();

    public static final int TYPE_AUDITION = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_VIP = 2;
    public static final int TYPE_DIVIDER = 3;
    public static final int TYPE_BOOK = 4;
    public static final int TYPE_RELATED_COURSE = 5;
    public static final int TYPE_COURSE_UPGRADE = 6;
    public static final int TYPE_EXTRA = 7;//额外补充的 type

    /**
     * 用来建立 position 和 dividerType 的对应关系
     */
    private final SparseIntArray positionByType = new SparseIntArray();
    /**
     * Maps each position to its section type: the related type for a divider and the item's own
     * type otherwise, so a divider resolves to the section it heads. Example: [vip divider, vip,
     * vip, related divider, r, r, r, book divider, b] gives positionByType vip→0, related→3,
     * book→7, and positions 3 to 6 map to the related type.
     */
    private final SparseIntArray typeByPosition = new SparseIntArray();

    /**
     * Source-only annotation that limits view type parameters to the listed constants for lint
     * checks.
     */
    @IntDef({TYPE_AUDITION, TYPE_NORMAL, TYPE_VIP, TYPE_DIVIDER, TYPE_BOOK, TYPE_RELATED_COURSE, TYPE_COURSE_UPGRADE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemTypeDef {
    }

    /**
     * Starts without data; items arrive later through setNewData.
     */
    public VideoMultiItemAdapter() {
        super(null);
    }

    /**
     * 建立item的 {@link VideoHomePageBean.VideoDividerBean#getRelateVhType()} 与 position 的对应关系，
     * 方便用户点击 TabItem 时定位到对应的 Item 索引。
     */
    private void buildTypeIndex(ArrayList<MultiItemEntity> items) {
        // Runs after every section is appended, so the stored indices are final list positions.
        for (int index = 0; index < items.size(); index++) {
            MultiItemEntity item = items.get(index);
            if (item.getItemType() == TYPE_DIVIDER) {//这里只处理吸顶的
                // Items of divider type are cast to VideoDividerBean, so only divider beans may
                // report that type.
                int relateVhType = ((VideoHomePageBean.VideoDividerBean) item).getRelateVhType();
                positionByType.put(relateVhType, index);
                typeByPosition.put(index, relateVhType);
            } else {
                typeByPosition.put(index, item.getItemType());
            }
        }
    }

    @Deprecated
    @NonNull
    private ArrayList<MultiItemEntity> buildItems(VideoHomePageBean bean) {
        Context $;
        // Replaces any value given through setBasePath with the record's path.
        basePath = bean.getBasepath();
        //最终执行数据reset的list
        ArrayList<MultiItemEntity> items = new ArrayList<>();
        //基础试听数据
        bean.getProduct();
        //收集dividers为了新面板点击时跳转
        dividers.clear();

        //填充vip
        List<VideoHomePageBean.VipsBean> vips = bean.getVips();
        // Whether the record has vips decides the branches below: with vips the list shows vips,
        // related courses and upgrades; without them it shows purchasable prices. Books appear in
        // both cases.
        boolean hasVips = !com.tellenix.util.CommonUtil.isEmpty(vips);
        VideoHomePageBean.VideoDividerBean dividerBean;
        SpannableString ss;
        $ = EverStarApplication.getInstance();
        if (hasVips) {
            for (VideoHomePageBean.VipsBean vip : vips) {
                // Each vip's price gets the record's related and upgrade course lists attached, so
                // its holder can reach them.
                VideoHomePageBean.PricesBean vipBean = vip.getPrice();
                vipBean.setRelativedCourses(bean.getRelativedCourses());
                vipBean.setUpdatedCourses(bean.getUpdatedCourses());
            }
            dividerBean = new VideoHomePageBean.VideoDividerBean(R.string.myCourse, R.drawable.ic_mycourse_small);
            ss = new SpannableString($.getResources().getString(dividerBean.getStrId()));
            ss.setSpan(new AbsoluteSizeSpan(13, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小 true表示前面的数字单位为sp
            dividerBean.title = ss;
            items.add(dividerBean);
            dividers.add(dividerBean);
            // Setting the related type after adding is enough because the list holds the same
            // object and buildTypeIndex reads it only at the end.
            dividerBean.setRelateVhType(TYPE_VIP);//设置divider和vip的对应关系
            items.addAll(vips);
        }
        //选购课程
        List<VideoHomePageBean.PricesBean> prices = bean.getPrices();
        // Used only when there are no vips; the prices are retyped as normal items so they get the
        // normal holder.
        if (!com.tellenix.util.CommonUtil.isEmpty(prices) && !hasVips) {
            //这里数据type修改下
            for (VideoHomePageBean.PricesBean price : prices) {
                price.setItemType(TYPE_NORMAL);
            }
            dividerBean = new VideoHomePageBean.VideoDividerBean(R.string.xuan_gou_ke_cheng, R.drawable.ic_mycourse_small);
            ss = new SpannableString($.getResources().getString(dividerBean.getStrId()));
            ss.setSpan(new AbsoluteSizeSpan(13, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小 true表示前面的数字单位为sp
            dividerBean.title = ss;
            items.add(dividerBean);
            dividerBean.setRelateVhType(TYPE_NORMAL);
            dividers.add(dividerBean);
            items.addAll(prices);
        }
        //相关课程
        List<VideoHomePageBean.PricesBean> relativedCourses = bean.getRelativedCourses();
        // Related courses and upgrades appear only alongside vips; both are retyped, and
        // createItemViewHolder gives both types a CourseUpgradeVH.
        if (!com.tellenix.util.CommonUtil.isEmpty((relativedCourses)) && hasVips) {
            for (VideoHomePageBean.PricesBean price : relativedCourses) {
                price.setItemType(TYPE_RELATED_COURSE);
            }
            dividerBean = new VideoHomePageBean.VideoDividerBean(R.string.xiang_guan_ke_cheng, R.drawable.ic_mycourse_small);
            ss = new SpannableString($.getResources().getString(dividerBean.getStrId()));
            ss.setSpan(new AbsoluteSizeSpan(13, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小 true表示前面的数字单位为sp
            dividerBean.title = ss;
            items.add(dividerBean);
            dividerBean.setRelateVhType(TYPE_RELATED_COURSE);
            dividers.add(dividerBean);
            items.addAll(relativedCourses);
        }
        //课程升级
        List<VideoHomePageBean.PricesBean> updatedCourses = bean.getUpdatedCourses();
        if (!com.tellenix.util.CommonUtil.isEmpty(updatedCourses) && hasVips) {
            for (VideoHomePageBean.PricesBean price : updatedCourses) {
                price.setItemType(TYPE_COURSE_UPGRADE);
            }
            // The trailing space is the character the ImageSpan below covers with the sale icon,
            // so the icon follows the text; the size span covers text and space.
            String text = $.getResources().getString(R.string.upgrade_class) + " ";
            ss = new SpannableString(text);
            ss.setSpan(new AbsoluteSizeSpan(13, true), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ImageSpan($, R.drawable.icon_big_sale, ImageSpan.ALIGN_BASELINE),
                    ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The divider still gets a string id, but its shown title is the spanned text built
            // above.
            dividerBean = new VideoHomePageBean.VideoDividerBean(R.string.upgrade_class, R.drawable.ic_mycourse_small);
            dividerBean.title = ss;
            items.add(dividerBean);
            dividerBean.setRelateVhType(TYPE_COURSE_UPGRADE);
            dividers.add(dividerBean);
            items.addAll(updatedCourses);
        }
        //书本
        List<VideoHomePageBean.BooksBean> books = bean.getBooks();
        // Books are added whether or not vips exist, so when present they always form the last
        // section.
        if (!com.tellenix.util.CommonUtil.isEmpty(books)) {
            for (VideoHomePageBean.PricesBean book : books) {
                book.setItemType(TYPE_BOOK);
            }
            dividerBean = new VideoHomePageBean.VideoDividerBean(R.string.buyBook, R.drawable.ic_mycourse_small);
            ss = new SpannableString($.getResources().getString(dividerBean.getStrId()));
            ss.setSpan(new AbsoluteSizeSpan(13, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小 true表示前面的数字单位为sp
            dividerBean.title = ss;
            items.add(dividerBean);
            dividerBean.setRelateVhType(TYPE_BOOK);
            dividers.add(dividerBean);
            items.addAll(books);
        }

        // Must run after all sections are appended so the index matches the final list.
        buildTypeIndex(items);
        return items;
    }

    /**
     * Returns this for chaining; buildItems replaces this value when setData is used.
     */
    public VideoMultiItemAdapter setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    /**
     * Related and upgrade types share CourseUpgradeVH; any type not listed falls back to the
     * library's default holder creation.
     */
    protected BaseViewHolder2 createItemViewHolder(ViewGroup parent, @ItemTypeDef int viewType) {
        switch (viewType) {
            case TYPE_AUDITION:
                return AuditionVideoFgtViewHolder2.create(parent);
            case TYPE_NORMAL:
                return NormalVideoFgtViewHolder2.create(parent);
            case TYPE_VIP:
                return VipVideoFgtViewHolder2.create(parent);
            case TYPE_DIVIDER:
                return DividerVideoFgtViewHolder2.create(parent);
            case TYPE_BOOK:
                return BookVideoFgtViewHolder2.create(parent);
            case TYPE_RELATED_COURSE:
                return CourseUpgradeVH.create(parent);
            case TYPE_COURSE_UPGRADE:
                return CourseUpgradeVH.create(parent);
            case TYPE_EXTRA:
                return LuckyBuyEntryViewHolder.create(parent);
            default:
                return (BaseViewHolder2) super.onCreateDefViewHolder(parent, viewType);
        }

    }

    /**
     * 将 TabLayout 和 recyclerView 绑定在一起，当 recyclerView 滚动到某个位置时可以选中对应的 TabItem，
     * 用户手动点击 TabItem 时可以滚动到对应的 position.
     *
     * @param appBarLayout 父容器
     */
    @Deprecated
    public void bindTabLayout(final TabLayout layout, final AppBarLayout appBarLayout) {
        // Requires bindToRecyclerView first because the layout manager and scroll listeners come
        // from the attached RecyclerView.
        if (this.getRecyclerView() == null)
            throw new RuntimeException("you must call bindToRecyclerView() previously.");
        // Removing the old listeners and tabs lets this run again after new data without stacking
        // callbacks or duplicating tabs.
        if (tabSelectedListener != null) {
            layout.removeOnTabSelectedListener(tabSelectedListener);
        }
        if (scrollListener != null) {
            getRecyclerView().removeOnScrollListener(scrollListener);
        }
        layout.removeAllTabs();
        // One tab per divider in list order, tagged with the divider so a click can find its
        // section.
        for (int index = 0; index < dividers.size(); index++) {
            VideoHomePageBean.VideoDividerBean divider = dividers.get(index);
            TabLayout.Tab dividerTab = layout.newTab().setTag(divider).setText(divider.title);
            layout.addTab(dividerTab);
        }

        // Example: three dividers give a visible scrollable strip, two give a visible fixed strip,
        // and one hides the strip.
        layout.setTabMode(layout.getTabCount() > 2 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        layout.setVisibility(layout.getTabCount() > 1 ? View.VISIBLE : View.GONE);//少于2个就不显示了
        layout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The cast requires the bound RecyclerView to use a LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab after the first collapses the app bar with animation so the tab strip is
                // pinned before the list jumps.
                if (tab.getPosition() > 0) {//选中的时候确保吸顶生效
                    appBarLayout.setExpanded(false, true);
                }
                //TabItem 点击事件
                if (tab.getTag() instanceof VideoHomePageBean.VideoDividerBean) {
                    //点击 tab 之后，判断所选中的 tab 的位置，并滚动到对应的 item。
                    Integer clickPosition = positionByType.get(((VideoHomePageBean.VideoDividerBean) tab.getTag()).getRelateVhType());
                    //滚动期间暂时移除滚动监听，滚动后再重新添加
                    getRecyclerView().removeOnScrollListener(scrollListener);
                    // Offset 0 puts the section's divider at the top edge; every divider tab has
                    // an entry in positionByType because both come from the same dividers list.
                    layoutManager.scrollToPositionWithOffset(clickPosition, 0);
                    getRecyclerView().addOnScrollListener(scrollListener);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };

        //在 recyclerView 滚动状态改变时，修改 TabItem 的选中状态
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //这里不作处理
            }

            /**
             * 同步tab
             * 1.如果recyclerView滚动到底部时，直接选中最后一个 Tab。
             * 2.否则根据第一个完整显示的item的位置去判断所属的类型，最终选中关联该类型的 Tab
             */
            private void syncTab() {
                TabLayout.Tab tab = null;

                // Example: with 10 items and item 9 fully visible, the last tab is chosen even if
                // the first visible item belongs to an earlier section; lists of two or fewer
                // items skip this rule.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > 2) {//  滚到底部的情况
                    tab = layout.getTabAt(layout.getTabCount() - 1);
                } else {
                    // Because dividers map to their related type, a divider fully visible at the
                    // top selects its own section's tab.
                    Integer type = typeByPosition.get(layoutManager.findFirstCompletelyVisibleItemPosition());
                    for (int index = 0; index < dividers.size(); index++) {
                        VideoHomePageBean.VideoDividerBean divider = dividers.get(index);
                        // The loop keeps the last matching divider index; with no match tab stays
                        // null and the selection is left as it is.
                        tab = divider.getRelateVhType() == type ? layout.getTabAt(index) : tab;
                    }
                }

                if (tab != null && !tab.isSelected()) {
                    // The select listener is detached while selecting, so this sync does not run
                    // onTabSelected and scroll the list back.
                    layout.removeOnTabSelectedListener(tabSelectedListener);
                    tab.select();
                    layout.addOnTabSelectedListener(tabSelectedListener);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on each scroll state change rather than on each onScrolled step.
                syncTab();
            }
        };
        layout.addOnTabSelectedListener(tabSelectedListener);
        getRecyclerView().addOnScrollListener(scrollListener);
    }

    @Deprecated
    public void setData(VideoHomePageBean data) {
        // Rebuilds the whole list and the dividers list, so bindTabLayout has to run again
        // afterwards to rebuild the tabs.
        setNewData(buildItems(data));
    }

    /**
     * Each cast relies on createItemViewHolder having made the matching holder for this type; the
     * extra type only refreshes its holder and uses no item data.
     */
    protected void bindItem(BaseViewHolder2 holder, MultiItemEntity item) {
        @ItemTypeDef int viewType = item.getItemType();
        switch (viewType) {
            case TYPE_AUDITION:
                AuditionVideoFgtViewHolder2 audition = (AuditionVideoFgtViewHolder2) holder;
                // Audition items are cast to ProductBean, so only that bean may report the
                // audition type.
                audition.setData(basePath, (ProductBean) item);
                audition.bindView();
                break;
            case TYPE_NORMAL:
                NormalVideoFgtViewHolder2 normal = (NormalVideoFgtViewHolder2) holder;
                normal.setData((VideoHomePageBean.PricesBean) item, basePath);
                normal.bind();
                break;
            case TYPE_VIP:
                VipVideoFgtViewHolder2 vip = (VipVideoFgtViewHolder2) holder;
                vip.bind((VideoHomePageBean.VipsBean) item, basePath, 0);
                vip.refresh();
                break;
            case TYPE_DIVIDER:
                DividerVideoFgtViewHolder2 dividerVideoFgtViewHolder2 = (DividerVideoFgtViewHolder2) holder;
                dividerVideoFgtViewHolder2.setDividerBean((VideoHomePageBean.VideoDividerBean) item);
                dividerVideoFgtViewHolder2.bind();
                break;
            case TYPE_BOOK:
                BookVideoFgtViewHolder2 book = (BookVideoFgtViewHolder2) holder;
                book.setBook((VideoHomePageBean.BooksBean) item, basePath);
                book.bindData();
                break;
            case TYPE_RELATED_COURSE:
                CourseUpgradeVH relatedCourseBind = (CourseUpgradeVH) holder;
                relatedCourseBind.setItemData((VideoHomePageBean.PricesBean) item, basePath);
                relatedCourseBind.bindData();
                break;
            case TYPE_COURSE_UPGRADE:
                CourseUpgradeVH rourseUpgrade = (CourseUpgradeVH) holder;
                rourseUpgrade.setItemData((VideoHomePageBean.PricesBean) item, basePath);
                rourseUpgrade.bindData();
                break;
            case TYPE_EXTRA:
                LuckyBuyEntryViewHolder luckyBuyEntryViewHolder = (LuckyBuyEntryViewHolder) holder;
                luckyBuyEntryViewHolder.refresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Library bind hook; the cast holds because onCreateDefViewHolder below creates every
        // holder through createItemViewHolder.
        bindItem((BaseViewHolder2) helper, (MultiItemEntity) item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, @ItemTypeDef int viewType) {
        // Routes the library's holder creation to createItemViewHolder so both share one type
        // switch.
        return createItemViewHolder(parent, viewType);
    }


}
