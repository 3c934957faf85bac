/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (QQ, QZone, WeChat, Moments). share()
 * hands the parameters to Android's share sheet and reports the result to the listener.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** The action code ShareSDK reports for a share. */
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Context context = ShareSDK.getContext();
        try {
            // ShareSDK sends to the platform's own app; this stub passes only title, text and url
            // or titleUrl, ignoring imageData, comment, site, siteUrl and shareType.
            ShareSDK.sendToSystemShare(context, params.title, params.text,
                    params.url != null ? params.url : params.titleUrl);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        // onComplete fires as soon as the chooser opens; unlike ShareSDK, onCancel is never
        // called.
        if (listener != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("shareType", params.shareType);
            listener.onComplete(this, ACTION_SHARE, result);
        }
    }

    /** What to share; each platform has its own subclass. */
    public static class ShareParams {
        String title;
        String titleUrl;
        String text;
        Bitmap imageData;
        String url;
        String comment;
        String site;
        String siteUrl;
        int shareType = SHARE_TEXT;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
