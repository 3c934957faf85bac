/*
 * Checks that PayResult splits an Alipay answer of key={value} fields separated by semicolons. It
 * returns the status and result without their braces and keeps the raw text for toString.
 */
package com.tellenix.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * OrderActivity decides by PayResult.getResultStatus() whether a payment finished or may be retried.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayResultTest {

    @Test
    public void readsStatusAndResultOfAlipaysAnswer() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"170301\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("out_trade_no=\"170301\"&success=\"true\"", paid.getResult());

        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        // Empty braces give an empty result, not null.
        assertEquals("", cancelled.getResult());
        assertEquals("resultStatus={6001};memo={用户中途取消};result={}", cancelled.toString());
    }

    @Test
    public void answerWithoutStatusGivesNoStatus() {
        // With no resultStatus field the status is null rather than empty, whether the input is
        // blank or has other fields.
        assertNull(new PayResult("").getResultStatus());
        assertNull(new PayResult("memo={};result={}").getResultStatus());
    }
}
