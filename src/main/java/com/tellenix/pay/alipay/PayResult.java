/*
 * Splits an Alipay raw result string on semicolons and stores each key's braced value in a field,
 * which the getters and toString expose; empty input leaves every field null.
 */
package com.tellenix.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            // resultStatus must be tested before result, because "resultStatus=..." also starts
            // with "result" and would otherwise be stored as result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * 取 key={value} 中花括号里的值
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between the key's "={" and the last "}": for "resultStatus={9000}" the
        // prefix is 14 characters long, giving substring(14, 18) = "9000".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * 支付结果码，如 9000 成功，6001 用户取消
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 支付宝返回的订单信息与签名
     */
    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
