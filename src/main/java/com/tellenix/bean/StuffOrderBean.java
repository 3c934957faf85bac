/*
 * Holds the user's book orders as parsed data and works out the delivery stage of each order.
 * Shipping fields come from the server, while the tracking result is attached on the client
 * through setEbusinessOrderHandleBean. getOrderRouteStatus reads both, so its answer changes once
 * tracking has been queried.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import com.tellenix.enumerate.OrderRouteStatus;

import java.util.List;

/**
 * 用户购买的图书（资料）订单列表，图片地址相对 basepath
 */
public class StuffOrderBean extends God {
    private String basepath;
    private List<BookOrderBean> list;

    public String getBasepath() {
        return basepath;
    }

    public List<BookOrderBean> getList() {
        return list;
    }

    /**
     * 一个图书订单：商品、金额、付款信息、收件地址和快递单
     */
    public static class BookOrderBean extends God {
        private String exchangeName;
        private String exchangeImg;
        private String money;
        /**
         * 付款方式
         */
        private String payment;
        /**
         * 收件地址
         */
        private String paymentAddr;
        /**
         * 快递公司编码
         */
        private String logisticCode;
        private String logisticName;
        /**
         * 运单号
         */
        private String logisticNo;
        /**
         * 物流查询的结果，客户端查询后填入
         */
        private transient EbusinessOrderHandleBean ebusinessOrderHandleBean;

        public String getExchangeName() {
            return exchangeName;
        }

        public String getExchangeImg() {
            return exchangeImg;
        }

        public void setExchangeImg(String exchangeImg) {
            this.exchangeImg = exchangeImg;
        }

        public String getMoney() {
            return money;
        }

        public String getPayment() {
            return payment;
        }

        public String getPaymentAddr() {
            return paymentAddr;
        }

        public String getLogisticCode() {
            return logisticCode;
        }

        public String getLogisticName() {
            return logisticName;
        }

        public String getLogisticNo() {
            return logisticNo;
        }

        public EbusinessOrderHandleBean getEbusinessOrderHandleBean() {
            return ebusinessOrderHandleBean;
        }

        /**
         * Returns this so the call can be chained.
         */
        public BookOrderBean setEbusinessOrderHandleBean(EbusinessOrderHandleBean ebusinessOrderHandleBean) {
            this.ebusinessOrderHandleBean = ebusinessOrderHandleBean;
            return this;
        }

        /**
         * 有运单号即已发货，快递签收后为已签收
         */
        public OrderRouteStatus getOrderRouteStatus() {
            // The tracking result is checked first: with a signed-for result the order is Finished
            // even when logisticNo is empty.
            if (ebusinessOrderHandleBean != null && ebusinessOrderHandleBean.hasReceiveSuccess()) {
                return OrderRouteStatus.Finished;
            }
            // Empty covers both null and "": an order with no waybill is WaitDeliver, and one with
            // "12345" is Delivered.
            return TextUtils.isEmpty(logisticNo) ? OrderRouteStatus.WaitDeliver : OrderRouteStatus.Delivered;
        }
    }
}
