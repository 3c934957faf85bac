/*
 * Carries the parameters for opening a web page: either a single title and url, or a list of
 * PageNode entries plus the index to show. Each constructor also fixes the source value: ORDER
 * when an OrderDoorBell is attached, PAGE_NODE for a node list, a value the caller passes, or
 * DEFAULT otherwise. Getters expose the source alongside the other fields. The bottom-bar flag
 * defaults to true, and its setter returns this for chaining.
 */
package com.tellenix.bean.doorbell;

import android.content.Context;
import android.content.Intent;

import com.tellenix.bean.God;
import com.tellenix.bean.TeachCastListBean;

import java.util.ArrayList;

/**
 * webview跳转协议
 */
public class Browser2DoorBell extends BaseDoorBell {

    /**
     * Values for the source field; only the constructors assign it, since setSource is private.
     */
    public static final int DEFAULT = 0;
    public static final int ORDER = 1;
    public static final int PAGE_NODE = 2;
    public static final int LIVE = 3;

    private String title;
    private String url;
    private String shareUserName;
    /**
     * 是否显示底部栏
     */
    private boolean showBottom = true;
    /**
     * 来源类型
     */
    private int source = DEFAULT;
    /**
     * 队列
     */
    private ArrayList<PageNode> pageNodes;
    /**
     * 选择查看第几页
     */
    private int index;

    private OrderDoorBell orderDoorBell;
    /**
     * Only set through setItemBean; no constructor fills it.
     */
    private TeachCastListBean.TeachCastItemBean itemBean;

    public Browser2DoorBell() {
    }

    public Browser2DoorBell(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * Marks the source as ORDER; setOrderDoorBell can also attach an order, but it leaves the
     * source unchanged.
     */
    public Browser2DoorBell(String title, String url, OrderDoorBell orderDoorBell) {
        this(title, url);
        this.orderDoorBell = orderDoorBell;
        setSource(ORDER);
    }

    /**
     * The source is stored as passed, without checking it against the four constants.
     */
    public Browser2DoorBell(String title, String url, String shareUserName, int source) {
        this(title, url);
        this.source = source;
        this.shareUserName = shareUserName;
    }

    /**
     * Title and url stay null here; the list reference is kept as given, and index is not checked
     * against its size.
     */
    public Browser2DoorBell(ArrayList<PageNode> pageNodes, int index) {
        this.pageNodes = pageNodes;
        this.index = index;
        setSource(PAGE_NODE);
    }

    @Override
    public Intent knockTheDoor(Context context) {

        return null;
    }

    private void setSource(int source) {
        this.source = source;
    }

    public int getIndex() {
        return index;
    }

    public TeachCastListBean.TeachCastItemBean getItemBean() {
        return itemBean;
    }

    public OrderDoorBell getOrderDoorBell() {
        return orderDoorBell;
    }

    public ArrayList<PageNode> getPageNodes() {
        return pageNodes;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public int getSource() {
        return source;
    }


    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemBean(TeachCastListBean.TeachCastItemBean itemBean) {
        this.itemBean = itemBean;
    }

    public void setOrderDoorBell(OrderDoorBell orderDoorBell) {
        this.orderDoorBell = orderDoorBell;
    }

    public void setPageNodes(ArrayList<PageNode> pageNodes) {
        this.pageNodes = pageNodes;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    /**
     * Unlike the other setters, returns this so it can be chained after a constructor.
     */
    public Browser2DoorBell setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * One entry in the node list: a url and its title.
     */
    public static class PageNode extends God {
        private String Url;
        private String title;

        public PageNode(String url, String title) {
            this.Url = url;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return Url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.Url = url;
        }
    }
}
