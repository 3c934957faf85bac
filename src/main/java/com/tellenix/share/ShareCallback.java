/*
 * Share-result listener that counts successful shares. The caller sets shareType, the share id,
 * before sharing, and onComplete passes it to TopicRoleType.addShareCountInSp with false. Cancels
 * and errors only log the platform name.
 */
package com.tellenix.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.util.LogUtil;

import java.util.HashMap;

/**
 * 分享结果回调，分享完成后记录分享次数
 */
@SuppressWarnings("all")
public class ShareCallback implements PlatformActionListener {
    private Context context;
    private int shareType;//即shareId

    public ShareCallback(Context context) {
        this.context = context;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        LogUtil.logMessage("ShareManager", platform.getName());
    }

    /**
     * Platform and result are ignored, so ShareHelper's direct onComplete(null, -1, null) call
     * still records a share. A shareType never set is recorded as 0.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        TopicRoleType.addShareCountInSp(context, shareType, false);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        LogUtil.logMessage("ShareManager", platform.getName());
    }
}
