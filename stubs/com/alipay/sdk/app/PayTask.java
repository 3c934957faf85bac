/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK and Alipay's cashier can't be
 * had). With no cashier to pay in, pay() answers as Alipay does when the user leaves the cashier
 * without paying (resultStatus 6001), in Alipay's result format
 * "resultStatus={..};memo={..};result={..}". Only a test's own call to setUserPays(true) makes it
 * answer a successful payment (9000); then, as Alipay's server does, it posts the payment
 * notification (out_trade_no, subject, body, total_fee, trade_status) to the order info's notify_url
 * before answering.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static volatile boolean userPays;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs off the main thread in the app (as Alipay requires); returns the raw result. */
    public String pay(String orderInfo, boolean showLoading) {
        // Never opens a cashier and ignores showLoading; Alipay's PayTask shows its cashier and
        // waits for the user there.
        if (userPays) {
            notifyPaid(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** Posts Alipay's asynchronous payment notification to the merchant's notify_url. */
    private static void notifyPaid(String orderInfo) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
        while (m.find()) fields.put(m.group(1), m.group(2));
        String notifyUrl = fields.get("notify_url");
        if (notifyUrl == null) return;
        try {
            StringBuilder form = new StringBuilder("trade_status=TRADE_SUCCESS");
            for (String key : new String[]{"out_trade_no", "subject", "body", "total_fee"}) {
                if (fields.get(key) != null) {
                    form.append('&').append(key).append('=').append(URLEncoder.encode(fields.get(key), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // the merchant's server is unreachable: Alipay would retry later; the payment stands
        }
    }

    /** For tests: whether the (absent) cashier's user pays. Off unless a test turns it on. */
    public static void setUserPays(boolean pays) {
        userPays = pays;
    }
}
