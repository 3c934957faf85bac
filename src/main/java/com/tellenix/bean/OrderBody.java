/*
 * Builds the comma-joined body string of a payment order from the buyer's phone, the product id
 * and the server port, and appends the mailing details only when there are any. All values are
 * fixed when getInstance creates the object, and toString is the one place the string is
 * assembled.
 */
package com.tellenix.bean;

import com.tellenix.bean.doorbell.OrderMailFgtDoorBell;

/**
 * 支付宝订单的 body：手机号、商品id、产品服务端口，需要邮寄时再加上收件人、电话和地址，用逗号连接。
 * 服务器收到支付通知后按它开通商品或发货。
 */
public class OrderBody {
    private final String phone;
    private final String productId;
    private final int serverPort;
    private final OrderMailFgtDoorBell mailDoorBell;

    private OrderBody(String phone, String productId, int serverPort, OrderMailFgtDoorBell mailDoorBell) {
        this.phone = phone;
        this.productId = productId;
        this.serverPort = serverPort;
        this.mailDoorBell = mailDoorBell;
    }

    public static OrderBody getInstance(String phone, String productId, int serverPort, OrderMailFgtDoorBell mailDoorBell) {
        return new OrderBody(phone, productId, serverPort, mailDoorBell);
    }

    /**
     * 例如 "13800000001,12,10028" 或 "13800000001,12,10028,张三,13900000000,北京市海淀区..."
     */
    @Override
    public String toString() {
        StringBuilder body = new StringBuilder();
        body.append(phone).append(',').append(productId).append(',').append(serverPort);
        // A null mail object and one whose user typed no address both give the short three-part
        // form.
        if (mailDoorBell != null && mailDoorBell.userHasInputAddress()) {
            body.append(',').append(mailDoorBell.toString());
        }
        return body.toString();
    }
}
