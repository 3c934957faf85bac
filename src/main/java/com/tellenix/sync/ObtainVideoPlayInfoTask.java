/*
 * Pulls video play records for the current user, device and product from the server and writes
 * them into the video database, returning how many were updated or inserted. The request passes a
 * stored timestamp, or null when none is saved. The count comes from updateOrInsertVideoPlayInfos.
 */
package com.tellenix.sync;

import com.tellenix.bean.VideoPlayInfoFromServer;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.api.ServiceFactory;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ObtainVideoPlayInfoTask extends BaseTask {

    public static final String TAG = "ObtainVideoPlayInfoTask";

    public Integer syncVideoPlayInfo() {
        int count = 0;
        try {
            Response<VideoPlayInfoFromServer> response = ServiceFactory.createDownloadService()
                    .getVideoPlayInfo(UserInfo.getInstance().getUsername(),
                            UserInfo.getInstance().getTmDevice(),
                            AppProductManager.getInstance().getProduct().getProductType(),
                            SpUtil.getString("SyncVideoPlayInfoTimeStamp",null)).execute();
            // An unsuccessful HTTP status or a null list returns 0 before the database is touched.
            if (!response.isSuccessful())
                return 0;

            VideoPlayInfoFromServer videoPlayInfoFromServer = response.body();
            List<VideoPlayInfoFromServer.VideoPlayInfo> list = videoPlayInfoFromServer.getList();
            if (list == null)
                return 0;
            ArrayList<VideoPlayInfoBean> beanList = new ArrayList<>();
            for (VideoPlayInfoFromServer.VideoPlayInfo videoPlayInfo : list) {
                // Each server record is converted with VideoPlayInfoBean.build so the whole batch
                // is written in a single call.
                beanList.add(VideoPlayInfoBean.build(videoPlayInfo));
            }
            VideoDBManager instance = VideoDBManager.getInstance();
            count = instance.updateOrInsertVideoPlayInfos(beanList, true, false);
        } catch (Exception e) {
            // count is only assigned by the last step of the try, so any exception leaves it at 0.
            LogUtil.logException(TAG, e);
        }
        LogUtil.debug(TAG, " count"+count);
        return count;
    }

    @Override
    public Integer execute2() {
        return syncVideoPlayInfo();
    }
}
