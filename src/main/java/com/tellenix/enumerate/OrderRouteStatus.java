/*
 * Three delivery states, each holding only a string resource id. getDesc resolves that id through
 * the Resources it is given, so the text follows the current locale.
 */
package com.tellenix.enumerate;

import android.content.res.Resources;
import android.support.annotation.StringRes;

import com.sytatia.escode.R;

/**
 * 图书订单的发货状态
 */
public enum OrderRouteStatus {
    /**
     * 已付款，还没有运单
     */
    WaitDeliver(R.string.order_route_wait_deliver),
    /**
     * 已发货，有运单号
     */
    Delivered(R.string.order_route_delivered),
    /**
     * 已签收
     */
    Finished(R.string.order_route_finished);

    @StringRes
    private final int descId;

    OrderRouteStatus(@StringRes int descId) {
        this.descId = descId;
    }

    /**
     * A Resources instance is needed because only the id is stored; Resources.getString throws
     * NotFoundException if the id is missing.
     */
    public String getDesc(Resources resources) {
        return resources.getString(descId);
    }
}
