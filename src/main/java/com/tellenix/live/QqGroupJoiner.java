/*
 * Entering a live classroom here means two steps: log the live id, course id and title, then
 * record a counselling entry through CounsellingRecorder, keyed by the current UserInfo key.
 */
package com.tellenix.live;

import android.content.Context;

import com.tellenix.counselling.record.CounsellingRecorder;
import com.tellenix.global.UserInfo;
import com.tellenix.util.LogUtil;

/**
 * 直播课堂在 QQ 群里上课：买过试听后，用手机 QQ 加入用户所属的 QQ 群进入课堂
 */
public class QqGroupJoiner {

    public static final String TAG = "QqGroupJoiner";

    public static void enterLiveClassroom(Context context, int courseId, String liveId, String teacherId,
                                          String shareUrl, String title, String shareDesc) {
        LogUtil.d(TAG, "enter live " + liveId + " of course " + courseId + ": " + title);
        CounsellingRecorder.record(context, UserInfo.getInstance().getKey());
    }
}
