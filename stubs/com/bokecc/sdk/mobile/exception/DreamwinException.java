/*
 * Stand-in for the CC video SDK's com.bokecc.sdk.mobile.exception.DreamwinException: a failure of
 * a CC download or request with its ErrorCode.
 */
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {
    private final ErrorCode errorCode;

    public DreamwinException(ErrorCode errorCode, String... messages) {
        super(messages == null ? null : android.text.TextUtils.join(" ", messages));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
