/*
 * Turns a list of teaching-cast items into a list with a month header row before each run of items
 * from the same month, and shows headers and items with two holder types. insertMonthHeaders edits
 * the passed list in place in the constructor, so the caller's list also gains the header entries.
 * From then on, view type 1 marks a real item, and any other type is shown as a divider.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.TeachCastListBean.TeachCastItemBean;
import com.tellenix.ui.viewholder.EmptyViewHolder;
import com.tellenix.ui.viewholder.TeachCastItemDivider;
import com.tellenix.ui.viewholder.TeachCastList2ItemViewHolder;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.DateUtil;
import com.sytatia.escode.R;

import java.util.List;

public class TeachCastAdapter extends BaseRecyclerAdapter {

    private final List<TeachCastItemBean> items;
    private String title;
    private String teacherName;

    public TeachCastAdapter(String title, List<TeachCastItemBean> items, String teacherName) {
        this.title = title;
        this.teacherName = teacherName;
        this.items = items;
        insertMonthHeaders(this.items);
    }
    /**
     * Field initializers run before the constructor body, so tag is set before insertMonthHeaders
     * runs.
     */
    private String tag = getClass().getName();

    /**
     * Example: items in months 3, 3 and 4 become [header 3, A, B, header 4, C], with B and C
     * flagged as the last of their month.
     */
    private void insertMonthHeaders(List<TeachCastItemBean> items) {

        if(!CollectionUtil.isEmpty(items)){

            String past = "";
            // The size is read on every pass because headers are inserted while the loop runs.
            for (int i = 0; i < items.size(); i++) {
                TeachCastItemBean itemBean = items.get(i);
                String startTime = itemBean.getStartTime() + "";
                String temp = DateUtil.formatMonth(startTime);
                // When the month changes, the entry before i ends the previous month, and a header
                // goes in at i; this pushes the current item to i + 1, where the next pass sees it
                // with a matching month and sets type 1.
                if(!past.equals(temp)){
                    int faster = i-1;
                    if(faster >= 0){
                        items.get(faster).setMonthLastItem(true);
                    }
                    items.add(i,new TeachCastItemBean(temp+"月"));//插入一个月份条
                }else{
                    itemBean.setViewType(1);
                    past = temp;
                }
                // This marks the final item as the last of its month; after an insertion i is
                // always below the last index, so only a real item is marked.
                if(i == (items.size()-1)){
                    items.get(i).setMonthLastItem(true);
                }
                past = temp;

            }

        }
    }

    public EmptyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        EmptyViewHolder holder = null;
        // Type 1 uses the item holder; every other type, including the inserted headers, gets the
        // divider layout.
        if(viewType == 1){
            holder = TeachCastList2ItemViewHolder.create2(parent);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teachcast_divider,parent,false);
            holder = new TeachCastItemDivider(view);
        }
        return holder;
    }

    public void bindViewHolder(EmptyViewHolder holder, int position) {
        int viewType = items.get(position).getViewType();
        if(viewType == 1){
            TeachCastList2ItemViewHolder viewHolder = (TeachCastList2ItemViewHolder) holder;
            viewHolder.setData(title,items.get(position),teacherName);
        }else {
            TeachCastItemDivider daty = (TeachCastItemDivider)holder;
            daty.setItem(items.get(position));
        }
        holder.bindData();
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Logs the view type on every lookup.
        Log.d(tag,items.get(position).getViewType()+"");
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((EmptyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }
}
