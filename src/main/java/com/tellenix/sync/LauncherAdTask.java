/*
 * Keeps the launcher image in the product folder in line with the server's home-page data. It
 * fetches that data synchronously, deletes the local launcher.jpg when the server gives no image,
 * skips the download when the image key matches the stored one and the file exists, and otherwise
 * starts a download. The stored key is only written in the download's success callback, so a
 * download that fails is attempted again on the next run.
 */
package com.tellenix.sync;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.bean.ProductBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.service.EverStarService;
import com.tellenix.api.ServiceFactory;
import com.tellenix.util.ApkDownloader;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;

import java.io.File;

public class LauncherAdTask extends BaseTask {

    private Context context;

    public LauncherAdTask(Context context) {
        this.context = context;
    }

    public Boolean downloadLauncherAd() {
        // True only when a download was started; it does not report whether the download finished.
        boolean result = false;
        try {
            VideoHomePageBean videoHomePageBean = ServiceFactory.createDownloadService()
                    .getVideoHomePageCall(AppProductManager.getInstance().getProduct().getProductType(),
                            UserInfo.getInstance().getUsername()).execute().body();

            final ProductBean product = videoHomePageBean.getProduct();
            final File localImgFile = new File(EverStarApplication.getCurrentProduct().getFolderInSd(), "launcher.jpg");
            //当服务器没有返回启动页图片时，删除本地图片
            if (TextUtils.isEmpty(product.getAdImg()) && localImgFile.exists()) {
                localImgFile.delete();
                result = false;
            } else {
                String idElem = SpUtil.getString(context, "launcher_ad", "");
                // 图片与上次相同且本地文件存在时无需下载
                if (TextUtils.equals(product.getAdImg(), idElem) && localImgFile.exists())
                    result = false;
                else {
                    // Built by plain concatenation, e.g. base path p/ and image key img7 give
                    // p/img7a.jpg.
                    String adUrl = videoHomePageBean.getBasepath() + product.getAdImg() + "a.jpg";
                    ApkDownloader apkDownloader = new ApkDownloader(context,
                            EverStarApplication.getCurrentProduct().getFolderInSd(),
                            "launcher.jpg",
                            new ApkDownloader.DownloadListener2() {
                                @Override
                                public void onSuccess(File localImgFile, int fileSize) { //下载完成
                                    LogUtil.info(EverStarService.class.getName(), "成功了");
                                    SpUtil.putString2("launcher_ad", product.getAdImg());
                                }
                            });
                    apkDownloader.download(adUrl, true);
                    result = true;
                }
            }
        } catch (Exception exception) {
            // Any failure in the request or the file steps is logged, and the result reached so
            // far is returned.
            LogUtil.logException(getClass(), exception);
        }
        return result;
    }

    @Override
    public Object execute2() {
        return downloadLauncherAd();
    }
}
