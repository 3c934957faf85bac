/*
 * Holds one order page's state and derives the amounts from it. initOrder reads the product from
 * the activity's intent, makes the order id and computes an initial payable; the quantity setters
 * and calculatePayable keep pointsUsed and payable in step. setMaxIntegral only stores the
 * available points, so calculatePayable must run again to apply them. buildSignedOrderInfo turns a
 * caller's order id and amount into a quoted key-value string with an MD5 signature appended.
 */
package com.tellenix.mvp.presenters;

import android.os.Bundle;

import com.tellenix.api.ApiUrls;
import com.tellenix.bean.OrderBody;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.bean.doorbell.OrderMailFgtDoorBell;
import com.tellenix.mvp.presenter.activity.OrderActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 订单页的数据：要买的商品（OrderDoorBell）、订单号、购买数量、点券抵扣和应付金额、邮寄地址。
 */
public class OrderPresenter {
    /**
     * 支付宝回调通知服务器的地址
     */
    private static final String NOTIFY_URL = ApiUrls.wwwHost + "/xtk/alipay_notify.do";

    private final OrderActivity activity;
    private OrderDoorBell orderDoorBell;
    private String orderId;
    private int buyCount = 1;
    /**
     * 可用点券：-1 获取失败，0 没有
     */
    private int maxIntegral;
    /**
     * pointsUsed and payable are cached results of calculatePayable and change nowhere else.
     */
    private int pointsUsed;
    private boolean useIntegral;
    private double payable;
    private OrderMailFgtDoorBell mailDoorBell = new OrderMailFgtDoorBell();

    public OrderPresenter(OrderActivity activity) {
        this.activity = activity;
    }

    /**
     * 读取页面收到的商品（Intent 的 "DATA1"），生成本次的订单号
     */
    public void initOrder(Bundle savedInstanceState) {
        // getPrice, setBuyCount and the payable calculation all read this, so initOrder has to run
        // before them.
        orderDoorBell = (OrderDoorBell) activity.getIntent().getSerializableExtra("DATA1");
        // Twelve digits of local time plus four random digits zero-padded (nextInt returning 42
        // gives 0042), 16 characters in all.
        orderId = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date())
                + String.format(Locale.getDefault(), "%04d", new Random().nextInt(10000));
        // maxIntegral is still 0 here, so no points are taken and payable equals one unit's price.
        calculatePayable(false);
    }

    public OrderDoorBell getOrderDoorBell() {
        return orderDoorBell;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * 单价
     */
    public double getPrice() {
        return orderDoorBell.getPrice();
    }

    /**
     * 原价：单价 × 数量
     */
    public double getUnitPrice() {
        // Rounded half-up to two decimals: 9.9 × 3 = 29.700000000000003 becomes 29.7.
        return round(orderDoorBell.getPrice() * buyCount);
    }

    /**
     * 应付：原价减去抵扣的点券
     */
    public double getPayable() {
        return payable;
    }

    public int getPointsUsed() {
        return pointsUsed;
    }

    public int getMaxIntegral() {
        return maxIntegral;
    }

    public void setMaxIntegral(int maxIntegral) {
        this.maxIntegral = maxIntegral;
    }

    public boolean isUseIntegral() {
        return useIntegral;
    }

    /**
     * 重新计算应付金额。用点券时一点抵一元，至少留下一元以内的金额给支付宝支付。
     */
    public void calculatePayable(boolean useIntegral) {
        this.useIntegral = useIntegral;
        double total = getUnitPrice();
        pointsUsed = 0;
        // Skipped when maxIntegral is -1 or 0. Total 25.5 gives ceil 26 − 1 = 25 points and
        // payable 0.5; total 25.0 gives 24 points and payable 1.0; with only 10 points available
        // it is 10; a total of 0 gives −1, clamped to 0.
        if (useIntegral && maxIntegral > 0) {
            pointsUsed = Math.max(0, Math.min(maxIntegral, (int) Math.ceil(total) - 1));
        }
        payable = round(total - pointsUsed);
    }

    public int getBuyCount() {
        return buyCount;
    }

    /**
     * 数量在 1 到限购数之间才接受
     */
    public boolean setBuyCount(int buyCount) {
        // Rejected values leave buyCount and payable unchanged, so decreaseBuyCount at 1 returns
        // false; accepted ones recompute with the current points choice.
        if (buyCount < 1 || buyCount > orderDoorBell.getBuyCountLimit()) {
            return false;
        }
        this.buyCount = buyCount;
        calculatePayable(useIntegral);
        return true;
    }

    public boolean increaseBuyCount() {
        return setBuyCount(buyCount + 1);
    }

    public boolean decreaseBuyCount() {
        return setBuyCount(buyCount - 1);
    }

    public OrderMailFgtDoorBell getMailDoorBell() {
        return mailDoorBell;
    }

    public void setMailDoorBell(OrderMailFgtDoorBell mailDoorBell) {
        this.mailDoorBell = mailDoorBell;
    }

    /**
     * 拼出交给支付宝的订单信息，最后附上对内容的签名
     */
    public String buildSignedOrderInfo(String orderId, String payable, OrderBody orderBody) {
        // Uses the passed orderId and payable, not this presenter's fields; the signature covers
        // exactly this string, so any change in field order or text changes it.
        String orderInfo = "out_trade_no=\"" + orderId + "\""
                + "&subject=\"" + orderDoorBell.getProductName() + "\""
                + "&body=\"" + orderBody + "\""
                + "&total_fee=\"" + payable + "\""
                + "&notify_url=\"" + NOTIFY_URL + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
        return orderInfo + "&sign=\"" + md5(orderInfo) + "\"&sign_type=\"MD5\"";
    }

    private static double round(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte 0–255 so it prints as two lowercase hex
                // digits, 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
