/*
 * Maps numeric error codes to a short code prefix string and a string resource id for display.
 * Each constant fixes its code, prefix and message at declaration, and convert finds the constant
 * for a raw code.
 */
package com.oblelio.mediaplayer;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.oblelio.ccvideo.R;

public enum CCExceptions {


    NETWORK_ERROR(ErrorCode.NETWORK_ERROR.Value(),"9696",R.string.video_error_netwrok_error) ,

    NET_STREAM_ONCOMPLETE_ERROR(-104,"2080",R.string.video_error_netwrok_error2),

    NETWORK_ERROR_Device(-101,"2080",R.string.video_error_netwrok_error_device),

    PROCESS_FAIL(ErrorCode.PROCESS_FAIL.Value(),"9696",R.string.video_error_process_fail),
    INVALID_REQUEST (ErrorCode.INVALID_REQUEST.Value(),"9696",R.string.video_error_invalid_request),

    CONNECT_TIMEOUT (-102,"2080",R.string.video_error_connect_timeout),

    LOCAL_File_ERROR (-103,"2080",R.string.video_error_loalplay_error),

    /**
     * Fallback that convert returns for any unmatched code; its own code 0 matches convert(0) only
     * when no earlier constant also has code 0.
     */
    UNKNOW(0, "2080", R.string.video_error_unknown),

    ;

    private final int code;
    private final String codePrefix;
    private final int strRes;

    CCExceptions(int code, String codePrefix, int strRes) {
        this.code = code;
        this.codePrefix = codePrefix;
        this.strRes = strRes;
    }

    /**
     * Scans values() in declaration order and returns the first match, so a duplicated code
     * resolves to the earlier constant; e.g. convert(-102) gives CONNECT_TIMEOUT and convert(-999)
     * gives UNKNOW.
     */
    public static CCExceptions convert(int code){
        for (CCExceptions ccExceptions : values()) {
            if (code==ccExceptions.getCode()){
                return ccExceptions;
            }
        }
        return UNKNOW;
    }
    public int getCode() {
        return code;
    }

    public String getCodePrefix() {
        return codePrefix;
    }

    public int getStrRes() {
        return strRes;
    }
}
