/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK and Alipay's cashier can't be
 * had). With no cashier to pay in, pay() answers as Alipay does when the user leaves the cashier
 * without paying (resultStatus 6001), in Alipay's result format
 * "resultStatus={..};memo={..};result={..}". Only a test's own call to setUserPays(true) makes it
 * answer a successful payment (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean userPays;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs off the main thread in the app (as Alipay requires); returns the raw result. */
    public String pay(String orderInfo, boolean showLoading) {
        if (userPays) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** For tests: whether the (absent) cashier's user pays. Off unless a test turns it on. */
    public static void setUserPays(boolean pays) {
        userPays = pays;
    }
}
