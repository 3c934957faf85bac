/*
 * Sends every video play record not yet marked as synced to the server as one JSON array. On
 * acceptance it marks those records synced and stores the server's timestamp. uploadVideoPlayInfos
 * returns how many records it tried to send, and 0 when there were none or an I/O error occurred.
 * execute2 hands that count to the base task.
 */
package com.tellenix.sync;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.TimeCodeResult;
import com.tellenix.bean.VideoPlayInfo2Server;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UploadVideoPlayInfoTask extends BaseTask {

	public static final String TAG = "UploadVideoPlayInfoTask";

	public Integer uploadVideoPlayInfos() {
		List<VideoPlayInfoBean> infos = VideoDBManager.getInstance().queryHasnotSyncVideoPlayInfos();
		if (CollectionUtil.isEmpty(infos)) {
			return 0;
		}
		int uploadCount = 0;
		try {
			ArrayList<VideoPlayInfo2Server> infoList = new ArrayList<VideoPlayInfo2Server>(infos.size());
			for (VideoPlayInfoBean bean : infos) {
				infoList.add(VideoPlayInfo2Server.build(bean));
				// The count equals the list size once the loop ends; for 3 unsynced records it is
				// 3.
				uploadCount++;
			}

			Response<TimeCodeResult> response =ServiceFactory.createServiceWithoutCache().postTimeCode(
					UserInfo.getInstance().getUsername(),
					UserInfo.getInstance().getTmDevice(), 
					AppProductManager.getInstance().getProduct().getProductType(), 
					new Gson().toJson(infoList)).execute();
			// Only a body whose code is "1" counts as accepted. Any other reply leaves the records
			// unsynced but still returns the count, so the return value does not show acceptance.
			if (response.body() != null && TextUtils.equals(response.body().getCode(), "1")) {
				SpUtil.putString2("SyncVideoPlayInfoTimeStamp", response.body().getTime());
				// Exactly the queried records are marked, the same list that was converted and
				// sent.
				VideoDBManager.getInstance().markVideoPlayInfosHasSync(infos);
                LogUtil.debug(TAG," upload success count"+uploadCount);
			}else{
                LogUtil.error(TAG," upload error count"+uploadCount);
            }

		} catch (IOException e) {
			LogUtil.logException(TAG, e);
			// An I/O failure resets the count so callers see 0; other exception types are not
			// caught in this method.
			uploadCount = 0;
		}

		return uploadCount;
	}

	@Override
	public Object execute2() {
		return uploadVideoPlayInfos();
	}

}
