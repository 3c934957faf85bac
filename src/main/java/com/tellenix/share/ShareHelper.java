/*
 * Shares the app and its practice pages through ShareSDK, either via the one-key share panel or
 * directly to QQ, QZone, WeChat friends or WeChat Moments. setContext must be called before any
 * share method, because every method reads the static context and getInstance does not set it.
 * Each direct method initialises the SDK and fills the platform's share parameters, using the app
 * name as title or site. It then attaches the optional listener and calls share. The WeChat
 * methods pick the share type from whether WeChat is detected as installed.
 */
package com.tellenix.share;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sytatia.escode.R;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.LogUtil;
import com.tellenix.util.tools.PasswordEncryptor;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 分享工具类
 */

public class ShareHelper {
    private static Context context;
    private static ShareHelper instance;

    private ShareHelper() {
    }

    public static void setContext(Context context) {
        ShareHelper.context = context;
    }

    /**
     * 使用一键分享界面分享
     *
     * @param title
     * @param titleUrl
     * @param text
     * @param url
     * @param comment
     * @param site
     * @param siteUrl
     * @param callback
     **/
    private void showOneKeyShare(String title, String titleUrl, String text,
                                 String url, String comment, String site, String siteUrl,
                                 ShareCallback callback) {
        // 初始化ShareSDK
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ、QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // url在微信、Facebook等平台中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(site);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);
        // A null callback leaves the panel without a listener, so shares started by shareApp are
        // never counted.
        if (callback != null) {
            oks.setCallback(callback);//设置回调
        }
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Lazily creates one shared instance under the class lock. The context argument is not stored,
     * so setContext still has to be called.
     */
    public static synchronized ShareHelper getInstance(Context context) {
        if (null == instance) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * 判断是否安装微信客户端，读取失败时默认为true
     */
    private boolean isWechatInstalled() {
        // Starts as true, so an XML or I/O error from WechatChecker is treated as WeChat being
        // installed.
        boolean flag = true;
        try {
            flag = WechatChecker.isInstalled(context);
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return flag;
    }

    /**
     * Shares a fixed site address. The app name serves as title and site, and the text is the
     * share_language string followed by the address. No callback is attached.
     */
    public void shareApp() {
        String websiteName = context.getString(R.string.app_name);
        String website = "http://www.courses.example";
        String title = context.getString(com.sytatia.escode.R.string.share_language).concat(website);
        showOneKeyShare(websiteName, website, title,
                website, null, websiteName, website, null);
    }

    /**
     * 分享webq练习
     *
     * @param callback
     */
    public void shareWebq(ShareCallback callback) {
        // Builds the page address from the product type; for example, product type 3 gives
        // .../webq/share/3.html. For a logged-in user it appends ShareUserName with the username
        // encrypted by PasswordEncryptor.
        String websiteName = context.getString(R.string.app_name);
        String url = "http://www.courses.example/webq/share/";
        url = url + EverStarApplication.appProduct.getProductType() + ".html";
        if (EverStarApplication.userInfo.hasLogin()) {
            url += "?ShareUserName=" + new PasswordEncryptor().encrypt(EverStarApplication.userInfo.username);
        }
        String text = context.getString(com.sytatia.escode.R.string.share_language) + url;
        String title = context.getString(com.sytatia.escode.R.string.share);
        showOneKeyShare(title, url, text, url, null, websiteName, url, callback);
    }

    /**
     * @param text    分享文字
     * @param qqUrl   分享地址
     * @param bit     分享位图
     * @param qqShare 分享回调
     */
    public void shareToQQ(String text, String qqUrl, Bitmap bit, PlatformActionListener qqShare) {
        ShareSDK.initSDK(context);
        String websiteName = context.getString(R.string.app_name);
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(websiteName);
        sp.setTitleUrl(qqUrl);
        // QQ's text carries the link appended, while shareToQZone passes the text unchanged.
        sp.setText(text + qqUrl);
        if (bit != null) {
            sp.setImageData(bit);
        }
        sp.setUrl(qqUrl);
        sp.setComment(null);
        sp.setSite(websiteName);
        sp.setSiteUrl(qqUrl);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (qqShare != null) {
            qq.setPlatformActionListener(qqShare);
        }
        // 执行图文分享
        qq.share(sp);
    }

    /**
     * @param text    分享文字
     * @param qzoneUrl
     * @param bit
     * @param qZoneShare
     */
    public void shareToQZone(String text, String qzoneUrl, Bitmap bit, PlatformActionListener qZoneShare) {
        ShareSDK.initSDK(context);
        // 构造分享内容
        String websiteName = context.getString(R.string.app_name);
        QZone.ShareParams qq = new QZone.ShareParams();
        qq.setTitle(websiteName);
        qq.setTitleUrl(qzoneUrl);
        qq.setText(text);
        if (bit != null) {
            qq.setImageData(bit);
        }
        qq.setUrl(qzoneUrl);
        qq.setComment(null);
        qq.setSite(websiteName);
        qq.setSiteUrl(qzoneUrl);
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        if (qZoneShare != null) {
            qZone.setPlatformActionListener(qZoneShare);
        }
        // 执行图文分享
        qZone.share(qq);
    }

    /**
     * @param text        分享文字
     * @param url         分享地址
     * @param bit         位图
     * @param wxFriendSre
     */
    public void shareToWechat(String text, String url, Bitmap bit, PlatformActionListener wxFriendSre) {
        ShareSDK.initSDK(context);
        boolean thirdSdkInstalled = isWechatInstalled();
        String websiteName = context.getString(R.string.app_name);
        Wechat.ShareParams wx = new Wechat.ShareParams();
        wx.setTitle(websiteName);
        wx.setText(text);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        LogUtil.logValue("TAG", thirdSdkInstalled);
        // When WeChat is not detected, a webpage share is sent with the URL and optional image,
        // and the listener receives the platform's own callbacks.
        if (!thirdSdkInstalled) {//未安装
            wx.setShareType(Platform.SHARE_WEBPAGE);
            wx.setUrl(url);
            if (bit != null) {
                wx.setImageData(bit);
            }
            if (wxFriendSre != null) {
                weixin.setPlatformActionListener(wxFriendSre);  // 设置分享事件回调
            }
        } else {//安装了
            // When WeChat is detected, the URL is appended to the text. The listener's onComplete
            // is called at once with a null platform and action -1, before share runs, so a
            // listener passed here must accept a null platform.
            wx.setShareType(Platform.SHARE_TEXT);
            wx.setText(text + url);
            if (wxFriendSre != null) {
                wxFriendSre.onComplete(null, -1, null);
            }
        }
        // 执行图文分享
        weixin.share(wx);
    }

    /**
     * @param text:      分享文字
     * @param url:       分享地址
     * @param bit        位图
     * @param wxMomentSre
     */
    public void shareToWechatMoments(String text, String url, Bitmap bit, PlatformActionListener wxMomentSre) {
        ShareSDK.initSDK(context);
        boolean thirdSdkInstalled = isWechatInstalled();
        WechatMoments.ShareParams momentShare = new WechatMoments.ShareParams();
        Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
        momentShare.setTitle(text);
        if (bit != null) {
            momentShare.setImageData(bit);
        }
        // Same split as shareToWechat. When WeChat is not detected, it sends a webpage share with
        // the URL and passes the platform's callbacks to the listener.
        if (!thirdSdkInstalled){
            momentShare.setShareType(Platform.SHARE_WEBPAGE);
            momentShare.setUrl(url);
            if (wxMomentSre!=null) {
                weixin.setPlatformActionListener(wxMomentSre);  // 设置分享事件回调
            }
        }else {
            // When WeChat is detected, the share type is image and the text gets the URL appended.
            // The listener's onComplete fires immediately with null arguments, and the image is
            // set only if a bitmap was given.
            momentShare.setShareType(Platform.SHARE_IMAGE);//shareType 1文本,2图片
            momentShare.setText(text + url);
            if (wxMomentSre!=null) {
                wxMomentSre.onComplete(null, -1,null);
            }

        }
        // 执行图文分享
        weixin.share(momentShare);
    }


    /**
     * Share target codes 0 to 3. toString returns the code as text, so WXFriend prints "2" rather
     * than its name.
     */
    public enum SharePlatform {
        QFriend(0), QZone(1), WXFriend(2), WXMoment(3);

        private int code;

        SharePlatform(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return String.valueOf(code);
        }
    }

}
