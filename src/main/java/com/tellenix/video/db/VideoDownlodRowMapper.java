/*
 * Turns one row of the download table into a VideoDownloadInfo. It first tries to rebuild the
 * object from the serialized text in the progressText column and to apply the converted status. If
 * that fails or gives null, it builds a new object from videoId and title. The column values are
 * then written over the object's fields, so the table columns win over anything restored from the
 * text.
 */
package com.tellenix.video.db;

import android.database.Cursor;

import com.tellenix.database.BaseDatabase;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.LogUtil;
import com.tellenix.video.model.VideoDownloadInfo;

public class VideoDownlodRowMapper implements BaseDatabase.RowMapper<VideoDownloadInfo> {

    public static final String TAG = "VideoDownlodRowMapper";

    @Override
    public VideoDownloadInfo mapRow(Cursor cursor, int rowNum) {
        String progressText = cursor.getString(cursor.getColumnIndex("progressText"));
        VideoDownloadInfo videoDownloadInfo = null;
        // A failure in objectFromData or in the status conversion is only logged; mapping then
        // goes on with whatever object exists, or with the fallback built below.
        try {
            videoDownloadInfo = VideoDownloadInfo.objectFromData(progressText);
            videoDownloadInfo.setDownloadStatus(DownloadStatus.convertFromStatusCode(cursor.getInt(cursor.getColumnIndex("status"))));
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
        if (videoDownloadInfo == null) {
            videoDownloadInfo = new VideoDownloadInfo(videoId, title);
        }

        videoDownloadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
        videoDownloadInfo.setVideoId(videoId);
        videoDownloadInfo.setTitle(title);
        videoDownloadInfo.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
        // setState gets the raw status code, while the setDownloadStatus call above got the
        // converted enum. For a fallback object, only this line sets the status from the row.
        videoDownloadInfo.setState(cursor.getInt(cursor.getColumnIndex("status")));
        videoDownloadInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("FileSize")));
        videoDownloadInfo.setImgUrl(cursor.getString(cursor.getColumnIndex("ImageUrl")));
        videoDownloadInfo.setUpdateTime(updateTime);
        videoDownloadInfo.setDuration(cursor.getLong(cursor.getColumnIndex("Duration")));
        return videoDownloadInfo;
    }
}
