/*
 * Backs an expandable list of book orders, where each order is a group row and the route messages
 * in its order-handle bean's traces are its child rows. The base adapter calls createGroupHolder
 * or createChildHolder, and then bindGroupHolder or bindChildHolder. Each bind step casts the
 * holder and fills it from getBookOrder or getRouteMessage. The orders are copied into the
 * adapter's own list by setBookOrders. Group and child ids are built from string hashes, so a
 * row's id does not depend on its position.
 */
package com.tellenix.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.bean.EbusinessOrderHandleBean.RouteMessage;
import com.tellenix.bean.StuffOrderBean.BookOrderBean;
import com.tellenix.ui.callback.OnItemEvent;
import com.tellenix.ui.viewholder.BookOrderChildrenViewholder;
import com.tellenix.ui.viewholder.BookOrderParentViewHolder;
import com.tellenix.ui.viewholder.SimpleViewHolder;
import com.tellenix.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class BookOrderAdapter extends ExpandableHolderAdapter {

    /**
     * Holds the adapter's own copy of the orders, refilled only by setBookOrders, so later
     * structural changes to the caller's list do not reach it.
     */
    private final List<BookOrderBean> bookOrders = new ArrayList<>();
    /**
     * Handed to each group holder when newGroupViewHolder creates it.
     */
    private OnItemEvent<BookOrderBean> listener;

    public BookOrderAdapter(List<BookOrderBean> bookOrders){
        setBookOrders(bookOrders);
    }

	/**
     * 物流信息 作为 子 item
     */
    public RouteMessage getRouteMessage(int groupPosition, int childPosition){
        // Returns null when there is no order, no handle bean or no traces; otherwise
        // childPosition must be below getChildrenCount(groupPosition), or traces.get throws.
        RouteMessage routeMessage = null;
        BookOrderBean bookOrder = getBookOrder(groupPosition);
        if(bookOrder != null){
            EbusinessOrderHandleBean ebusinessOrderHandleBean = bookOrder.getEbusinessOrderHandleBean();
            if(ebusinessOrderHandleBean != null){
                List<RouteMessage> traces = ebusinessOrderHandleBean.getTraces();
                if(!CollectionUtil.isEmpty(traces)){
                    routeMessage = traces.get(childPosition);
                }
            }
        }
        return routeMessage;
    }



    /**
     * 获取订单 作为 父 item
     */
    public BookOrderBean getBookOrder(int groupPosition){
        // Returns null only when the list is empty; with orders present, an out-of-range position
        // throws from List.get.
        return CollectionUtil.isEmpty(bookOrders) ? null : bookOrders.get(groupPosition);
    }

    /**
     * Returns this for chaining; holders that already exist keep the listener they got at
     * creation, so call this before the list builds its group rows.
     */
    public BookOrderAdapter setListener(OnItemEvent<BookOrderBean> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public SimpleViewHolder createChildHolder(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return newChildViewHolder(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public SimpleViewHolder createGroupHolder(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return newGroupViewHolder(groupPosition, isExpanded, convertView, parent);
    }

    public void bindChildViewHolder(BookOrderChildrenViewholder holder, int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        holder.setData(getRouteMessage(groupPosition, childPosition));
        holder.updateLinePosition(childPosition, isLastChild);
    }

    public void bindGroupViewHolder(BookOrderParentViewHolder holder, int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        holder.setData(getBookOrder(groupPosition));
        holder.updatePositionAndExpanded(groupPosition, isExpanded);
    }

    /**
     * The cast relies on createChildHolder always returning a BookOrderChildrenViewholder.
     */
    @Override
    public void bindChildHolder(SimpleViewHolder simpleViewHolder, int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        bindChildViewHolder((BookOrderChildrenViewholder) simpleViewHolder, groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public void bindGroupHolder(SimpleViewHolder simpleViewHolder, int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast relies on createGroupHolder always returning a BookOrderParentViewHolder.
        bindGroupViewHolder((BookOrderParentViewHolder) simpleViewHolder, groupPosition,  isExpanded, convertView, parent);

    }

    public void setBookOrders(List<BookOrderBean> bookOrders) {
        // A null or empty list is ignored, so the old orders stay and no refresh happens; this
        // method cannot clear the adapter.
        if(!CollectionUtil.isEmpty(bookOrders)){
            this.bookOrders.clear();
            this.bookOrders.addAll(bookOrders);
            notifyDataSetChanged();
        }
    }


    public BookOrderChildrenViewholder newChildViewHolder(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return new BookOrderChildrenViewholder(parent);
    }


    public BookOrderParentViewHolder newGroupViewHolder(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BookOrderParentViewHolder holder = new BookOrderParentViewHolder(parent);
        // Passes on the listener value current at creation time.
        holder.setOnItemActionListener(listener);
        return holder;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getRouteMessage(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the hash of the accept time, or 0 if it is missing; two traces with the same
        // accept time get the same id.
        RouteMessage routeMessage = getRouteMessage(groupPosition, childPosition);
        long childId = 0;
        if(routeMessage != null){
            String acceptTime = routeMessage.getAcceptTime();
            if(acceptTime != null){
                childId = acceptTime.hashCode();
            }
        }
        return childId;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group must exist, because getBookOrder's result is dereferenced here without a
        // check; with no handle bean or no traces the count is 0.
        EbusinessOrderHandleBean ebusinessOrderHandleBean = getBookOrder(groupPosition).getEbusinessOrderHandleBean();
        int size = 0;
        if(ebusinessOrderHandleBean != null){
            List<RouteMessage> traces = ebusinessOrderHandleBean.getTraces();
            size = CollectionUtil.isEmpty(traces) ? 0 : traces.size();
        }
        return size ;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getBookOrder(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return CollectionUtil.isEmpty(bookOrders) ? 0 : bookOrders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the hash of the logistic number, or 0 when the order or its number is missing.
        BookOrderBean bookOrder = getBookOrder(groupPosition);
        long groupId = 0;
        if(bookOrder != null){
            String logisticNo = bookOrder.getLogisticNo();
            if(logisticNo != null){
                groupId = logisticNo.hashCode();
            }
        }
        return groupId;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
