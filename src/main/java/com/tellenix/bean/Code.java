/*
 * Wraps the server's numeric result code. The static helpers parse a JSON string and never throw:
 * bad input becomes failure or a fallback message. The instance methods read the parsed value.
 */
package com.tellenix.bean;

import android.support.annotation.StringRes;

import com.google.gson.Gson;
import com.sytatia.escode.R;

/**
 * 服务器返回的结果码 {"code":1}，1 表示成功
 */
public class Code extends God {

    private int code;

    /**
     * 返回内容能解析出成功的结果码
     */
    public static boolean isSuccess(String json) {
        try {
            Code code = new Gson().fromJson(json, Code.class);
            return code != null && code.isSuccess();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 每日一练/抽题交卷的结果码转成提示文字
     */
    @StringRes
    public static int convertCode4DailryTraning(String json) {
        // There are three outcomes. Unparsable JSON or a null result gives dt_nocode, code 1 gives
        // the success text, and any other code, e.g. {"code":0}, gives the failure text.
        Code code;
        try {
            code = new Gson().fromJson(json, Code.class);
        } catch (Exception e) {
            return R.string.dt_nocode;
        }
        if (code == null) {
            return R.string.dt_nocode;
        }
        return code.isSuccess() ? R.string.dt_code1_success : R.string.dt_code_failed;
    }

    /**
     * Parses into a new object and leaves this one unchanged.
     */
    public Code jsonToObject(String json) {
        return new Gson().fromJson(json, Code.class);
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }
}
