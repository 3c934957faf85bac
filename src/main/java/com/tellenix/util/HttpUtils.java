/*
 * Routes a response code string to one method of a StringSetter and returns what that method
 * returns.
 */
package com.tellenix.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tellenix.callback.StringSetter;

public class HttpUtils {

    /**
     * 按code分发到对应的处理方法
     *
     * @param code   可能返回的code
     * @param setter 用来处理相应code的对象
     * @param <T>    返回值
     */
    public static <T> T dispatchByCode(String code, @NonNull StringSetter<T> setter) {
        // A null or empty code goes to setFourth, the same handler used for any code not listed
        // below.
        if (TextUtils.isEmpty(code)) {
            return setter.setFourth(code);
        }
        // Matching is exact on the string, so a value like " 200" falls through to default.
        switch (code) {
            case "200":
                return setter.setFirst(code);
            case "234683":
                return setter.setSecond(code);
            case "4294":
                return setter.setThird(code);
            case "500":
                return setter.setFifth(code);
            case "8425":
                return setter.setSixth(code);
            default:
                return setter.setFourth(code);
        }
    }
}
