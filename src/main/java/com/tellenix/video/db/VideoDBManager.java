/*
 * Stores two kinds of video records in SQLite through a lazily created singleton: download entries
 * in the downloadinfo table, and serialized play-progress beans in the VideoPlayInfo table.
 * Download rows are mostly written and read through VideoSQLiteTemplate with
 * VideoDownlodRowMapper, and the file-check helpers then drop entries whose local video file is
 * gone. Play-progress rows keep the whole bean as text in the VideoInfoBean column next to a few
 * key columns, and each read path parses that text back with VideoPlayInfoBean.objectFromData.
 * Bulk saves run a compiled REPLACE statement inside one transaction under the shared static lock,
 * and can post the saved beans on EventBus so a video screen refreshes. The HasSync2Server column
 * marks which rows still need uploading.
 */
package com.tellenix.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tellenix.database.BaseDatabase;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.VideoDownloadInfoProperty;
import com.tellenix.video.util.VideoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class VideoDBManager {
    public static final String TAG = "VideoDBManager";

    /**
     * Single shared instance, created on the first getInstance call and returned unchanged
     * afterwards.
     */
    private static VideoDBManager mVideoDbManager;
    /**
     * Static helper assigned in the constructor; the methods that open cursors or compile
     * statements themselves read it instead of going through VideoSQLiteTemplate.
     */
    private static SQLiteOpenHelper sqLiteOpenHelper;
    /**
     * Static lock taken in this class only by resetDownloadingDownloadInfo2Pause and
     * updateOrInsertVideoPlayInfos, so those two writes never overlap each other.
     */
    static Lock mylock = new ReentrantLock();

    /**
     * The context argument is not used; the helper comes from VideoDbOpenHelper's own singleton.
     */
    private VideoDBManager(Context context) {
        sqLiteOpenHelper = VideoDbOpenHelper.getInstance();
    }

    /**
     * add a download list
     *
     * @param videoDownloadInfo
     * @return
     */
    private boolean addDownloadInfo(VideoDownloadInfo videoDownloadInfo) {
        ContentValues contentValues = createContentValues4DownloadInfo(videoDownloadInfo);
        // Returns true when the template's insert result is nonzero; insertOrReplace ignores this
        // value.
        return new VideoSQLiteTemplate().insertInto("downloadinfo",
                null, contentValues) != 0;
    }

    @NonNull
    private ContentValues createContentValues4DownloadInfo(
            VideoDownloadInfo videoDownloadInfo) {
        ContentValues contentValues = new ContentValues();
        // An id of 0 counts as unset and is left out of the values, so an insert does not write
        // the id column and an update does not overwrite it.
        if (videoDownloadInfo.getId() != 0) {
            contentValues.put("id", videoDownloadInfo.getId());
        }
        contentValues.put("videoId",
                videoDownloadInfo.getVideoId());
        contentValues.put("title",
                videoDownloadInfo.getTitle());
        contentValues.put("progress",
                videoDownloadInfo.getProgress());
        // progressText holds the whole object as JSON from toJson, not just a progress label.
        contentValues.put("progressText",
                videoDownloadInfo.toJson());
        // Stored as the numeric state code, which the status filters in getDownloadedInfos,
        // getHasnotFinishDownloadInfos and resetDownloadingDownloadInfo2Pause compare against.
        contentValues.put("status", videoDownloadInfo
                .getDownloadStatus().getStateCode());
        contentValues.put("FileSize",
                videoDownloadInfo.getFileSize());
        contentValues.put("ImageUrl",
                videoDownloadInfo.getImgUrl());
        contentValues.put("UpdateTime",
                videoDownloadInfo.getUpdateTime());
        contentValues.put("Duration",
                videoDownloadInfo.getDuration());
        return contentValues;
    }

    public static VideoDBManager getInstance() {
        // Delegates with a null context, which the constructor ignores anyway.
        return getInstance(null);
    }

    @Deprecated
    public static VideoDBManager getInstance(@Nullable Context context) {
        // Double-checked creation: the unsynchronized test skips locking once the instance exists,
        // and the second test inside the lock stops two racing callers from each building one.
        if (mVideoDbManager == null) {
            synchronized (VideoDBManager.class) {
                if (mVideoDbManager == null) {
                    mVideoDbManager = new VideoDBManager(null);
                }
            }
        }
        return mVideoDbManager;
    }

    /**
     * Posts the video play info list so that the video fragment refreshes.
     *
     * @param videoPlayInfoBean
     */
    private void sendMessage2RefreshVideofgt(
            ArrayList<VideoPlayInfoBean> videoPlayInfoBean) {
        // Posts on the default EventBus, so subscribers to VideoPlayInfoMessage receive the same
        // list that was just saved.
        EventBus.getDefault().post(
                new VideoPlayInfoMessage()
                        .setVideoPlayInfoBeanList(videoPlayInfoBean));
    }

    /**
     * Update the download entrance object
     *
     * @param videoDownloadInfo
     */
    private boolean updateDownloadInfo(final VideoDownloadInfo videoDownloadInfo) {
        final ContentValues contentValues = createContentValues4DownloadInfo(videoDownloadInfo);
        long updateCount = new VideoSQLiteTemplate().writeDb(new BaseDatabase.WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // Matches by videoId, not by id, so every row with this videoId gets the new
                // values.
                db.update("downloadinfo", contentValues,
                        "videoId =? ",
                        new String[]{videoDownloadInfo.getVideoId()});
                // The callback returns 1 whatever number of rows db.update changed; updateCount is
                // whatever writeDb returns for it.
                return 1;
            }
        });
        return updateCount != 0;
    }

    public void cleanDb() {
        SQLiteDatabase database = VideoDbOpenHelper.getInstance()
                .getWritableDatabase();
        try {
            // Dropping and recreating VideoPlayInfo share one transaction, so on an exception
            // endTransaction rolls both back.
            database.beginTransaction();
            String sql = "DROP TABLE IF EXISTS " + "VideoPlayInfo";
            database.execSQL(sql);
            database.execSQL(Table_VideoPlayInfo.getCreateTableSqlNew());
            // Marked successful before the preference edit, so the sync timestamp is removed only
            // after both statements ran; an exception thrown earlier skips the removal.
            database.setTransactionSuccessful();
            // reset sync timestamp
            SpUtil.getPrefs().edit()
                    .remove("SyncVideoPlayInfoTimeStamp").apply();
        } catch (Exception exception) {
            LogUtil.logError(TAG, exception);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Filtering file does not exist download entry
     *
     * @param videoDownloadedInfos
     * @return
     */
    public List<VideoDownloadInfo> filterFileNotExistsItem(List<VideoDownloadInfo> videoDownloadedInfos) {
        // A null or empty list is returned as given. Otherwise the list is changed in place and
        // the same reference is returned, so callers such as
        // getHasnotFinishDownloadInfosAndCheckFileExists can ignore the return value.
        if (!CollectionUtil.isEmpty(videoDownloadedInfos)) {
            // drop the entries whose video file no longer exists
            List<VideoDownloadInfo> fileNotExistsList = new ArrayList<>();
            VideoDownloadInfo videoDownloadInfo;
            File file;
            // Missing entries are collected first and removed after the loop, since removing while
            // indexing would shift later elements past the cached length.
            for (int i = 0, len = videoDownloadedInfos.size(); i < len; i++) {
                videoDownloadInfo = videoDownloadedInfos.get(i);
                file = VideoUtil.getVideoFileById(videoDownloadInfo.getVideoId());
                if (!file.exists()) {
                    fileNotExistsList.add(videoDownloadInfo);
                } else {
                    // For an existing file, a stored size of 0 is filled from the file's length on
                    // disk; this changes only the object, and nothing is written back to the
                    // database.
                    if (videoDownloadInfo.getFileSize() == 0) {
                        videoDownloadInfo.setFileSize(file.length());
                    }
                }
            }

            if (!CollectionUtil.isEmpty(fileNotExistsList)) {
                // removeAll drops every element that equals any collected entry, so duplicates of
                // a removed entry go too.
                videoDownloadedInfos.removeAll(fileNotExistsList);
            }
        }
        return videoDownloadedInfos;
    }

    public VideoDownloadInfo getDownloadInfo(String videoId) {
        // Maps the row matching the videoId; insertOrReplace treats a null result as no existing
        // record.
        return new VideoSQLiteTemplate().queryForObject(
                new VideoDownlodRowMapper(), "downloadinfo", null,
                "videoId = ?", new String[]{videoId},
                null, null, null, null);
    }

    /**
     * Query the download records of the given ids, mapped by video id.
     * The ids string is put into an "in (...)" clause as it is, so it must
     * not end with a "," separator.
     *
     * @param videoIds
     * @return
     */
    public ConcurrentHashMap<String, VideoDownloadInfo> getDownloadInfoMap(
            String videoIds) {
        ConcurrentHashMap<String, VideoDownloadInfo> downloadInfos = new ConcurrentHashMap<String, VideoDownloadInfo>();

        // The ids string goes into the SQL exactly as passed, for example "1,2" gives " videoId in
        // (1,2)", so the caller supplies the separators and any quoting.
        String whereStr = " videoId in (" + videoIds + ")";

        List<VideoDownloadInfo> infos = new VideoSQLiteTemplate()
                .queryForList(new VideoDownlodRowMapper(),
                        "downloadinfo", null, whereStr, null,
                        null, null, null, null);
        if (!CollectionUtil.isEmpty(infos)) {
            for (VideoDownloadInfo videoDownloadInfo : infos) {
                // Keyed by videoId, so if several rows share a videoId the last one read wins.
                downloadInfos.put(videoDownloadInfo.getVideoId(), videoDownloadInfo);
            }
        }
        return downloadInfos;
    }

    public List<VideoDownloadInfo> getDownloadInfos() {
        // No selection, so every download row is returned.
        List<VideoDownloadInfo> list = new VideoSQLiteTemplate().queryForList(
                new VideoDownlodRowMapper(), "downloadinfo", null, null,
                null, null, null, null, null);
        return list;
    }


    public List<VideoDownloadInfo> getDownloadedInfos() {
        // Status is compared to the Finished state code written by
        // createContentValues4DownloadInfo.
        List<VideoDownloadInfo> list = new VideoSQLiteTemplate().queryForList(
                new VideoDownlodRowMapper(), "downloadinfo", null,
                "status = "
                        + DownloadStatus.Finished.getStateCode(), null, null,
                null, null, null);

        return list;
    }

    /**
     * Obtain downloaded video information, but remove the local download
     * directory does not have a video file list
     *
     * @return
     */
    public List<VideoDownloadInfo> getDownloadedInfosAndCheckFileExists() {
        List<VideoDownloadInfo> videoDownloadedInfos = getDownloadedInfos();
        // drop the entries whose video file no longer exists
        List<VideoDownloadInfo> fileNotExistsList = new ArrayList<>();
        VideoDownloadInfo videoDownloadInfo;
        File file;
        // Same pass as filterFileNotExistsItem, without its empty-list check; an empty list goes
        // through the loop unchanged.
        for (int i = 0, len = videoDownloadedInfos.size(); i < len; i++) {
            videoDownloadInfo = videoDownloadedInfos.get(i);
            file = VideoUtil.getVideoFileById(videoDownloadInfo.getVideoId());
            if (!file.exists()) {
                fileNotExistsList.add(videoDownloadInfo);
            } else {
                if (videoDownloadInfo.getFileSize() == 0) {
                    // A size of 0 is filled from the file on disk, on the returned object only.
                    videoDownloadInfo.setFileSize(file.length());
                }
            }
        }

        if (!CollectionUtil.isEmpty(fileNotExistsList)) {
            videoDownloadedInfos.removeAll(fileNotExistsList);
        }
        return videoDownloadedInfos;
    }

    /**
     * Gets the downloads that are neither finished nor canceled
     *
     * @return
     */
    public List<VideoDownloadInfo> getHasnotFinishDownloadInfos() {
        // Any status other than Finished and Canceled counts, so for example paused, waiting or
        // downloading rows come back.
        List<VideoDownloadInfo> list = new VideoSQLiteTemplate().queryForList(
                new VideoDownlodRowMapper(), "downloadinfo", null,
                "status != "
                        + DownloadStatus.Finished.getStateCode() + " AND "
                        + "status != "
                        + DownloadStatus.Canceled.getStateCode(), null, null,
                null, null, null);

        return list;
    }

    /**
     * Gets a download that hasn't finished yet, but filters out the list of
     * download files that don't exist under the correct directory.
     *
     * @return
     */
    public List<VideoDownloadInfo> getHasnotFinishDownloadInfosAndCheckFileExists() {
        List<VideoDownloadInfo> downloadInfos = getHasnotFinishDownloadInfos();
        // The return value is not needed because filterFileNotExistsItem edits this list in place.
        filterFileNotExistsItem(downloadInfos);
        return downloadInfos;
    }

    /**
     * Insert or replace a download object
     *
     * @param videoDownloadInfo
     */
    public boolean insertOrReplace(VideoDownloadInfo videoDownloadInfo) {
        boolean isAdd;
        // A lookup by videoId decides between inserting a new row and updating the existing one.
        VideoDownloadInfo downloadInfo = getDownloadInfo(videoDownloadInfo
                .getVideoId());
        if (downloadInfo == null) {
            addDownloadInfo(videoDownloadInfo);
            isAdd = true;
        } else {
            updateDownloadInfo(videoDownloadInfo);
            isAdd = false;
        }
        // Reports which path was taken, not whether the write succeeded: true for a new row, false
        // for an update.
        return isAdd;
    }

    /**
     * Mark the VideoPlayInfoBeans have sync'ed to server
     *
     * @param videoPlayInfoBeanList
     */
    public void markVideoPlayInfosHasSync(final List<VideoPlayInfoBean> videoPlayInfoBeanList) {
        // Null or empty lists return early without opening a write.
        if (CollectionUtil.isEmpty(videoPlayInfoBeanList)) return;

        VideoSQLiteTemplate videoSQLiteTemplate = new VideoSQLiteTemplate();
        videoSQLiteTemplate.writeDb(new BaseDatabase.WriteCallback() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                String TABLE_NAME = "VideoPlayInfo";
                // Rows are matched on the ChapterId and VideoId pair written by
                // updateOrInsertVideoPlayInfos; String.valueOf turns a null id into the text
                // "null", the same placeholder that method stores for a null chapter.
                String whereClause = String.format("%s=? AND %s=?", "ChapterId", "VideoId");
                String[] whereArgs;
                ContentValues initialValues;
                for (VideoPlayInfoBean videoPlayInfoBean : videoPlayInfoBeanList) {
                    // update the HasSync2Server flag only
                    whereArgs = new String[]{String.valueOf(videoPlayInfoBean.getChapterId()),
                            String.valueOf(videoPlayInfoBean.getVideoId())};
                    initialValues = new ContentValues();
                    initialValues.put("ChapterId", videoPlayInfoBean.getChapterId());
                    initialValues.put("VideoId", videoPlayInfoBean.getVideoId());
                    // Stored as the text "true", matching String.valueOf(true) in
                    // updateOrInsertVideoPlayInfos and the !='true' filter in
                    // queryHasnotSyncVideoPlayInfos.
                    initialValues.put("HasSync2Server", "true");

                    // With CONFLICT_IGNORE, an update that would break a constraint skips that row
                    // instead of aborting.
                    db.updateWithOnConflict(TABLE_NAME, initialValues, whereClause, whereArgs,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }

                // Returns the list size, not the number of rows that actually matched.
                return videoPlayInfoBeanList.size();
            }
        });
    }

    /**
     * Query the videoPlayInfos that has not been sync to server
     *
     * @return
     */
    public List<VideoPlayInfoBean> queryHasnotSyncVideoPlayInfos() {
        // Rows saved with hasSync2Server false hold the text "false" and so match here.
        String selection = "HasSync2Server !='true' ";
        BaseDatabase.RowMapper<VideoPlayInfoBean> rowMapper = new BaseDatabase.RowMapper<VideoPlayInfoBean>() {
            @Override
            public VideoPlayInfoBean mapRow(Cursor cursor, int rowNum) {
                // Column 0 is VideoInfoBean, the only column requested below.
                return VideoPlayInfoBean.objectFromData(cursor.getString(0));
            }
        };

        List<VideoPlayInfoBean> list = new VideoSQLiteTemplate()
                .queryForList(rowMapper, "VideoPlayInfo",
                        new String[]{"VideoInfoBean"},
                        selection, null, null, null, null, null);

        return list;
    }

    /**
     * Returns the most recently updated videoPlayInfoBean of the given PriceId
     *
     * @param priceId
     *            video class id
     * @return VideoPlayInfoBean object has been deserialized
     */
    @Deprecated
    public VideoPlayInfoBean queryLastVideoPlayInfoByPriceId(String priceId) {
        VideoPlayInfoBean videoPlayInfoBean = null;
        String sql;
        Cursor cursor = null;
        try {
            // The subquery finds the newest UpdateTime among rows of this PriceId; the outer query
            // returns the VideoInfoBean of rows with that UpdateTime, and only the first one is
            // read.
            sql = "SELECT "
                    + "VideoInfoBean"
                    + " FROM "
                    + "VideoPlayInfo"
                    + " WHERE "
                    + "UpdateTime"
                    + " = ( "
                    + "SELECT MAX( "
                    + "UpdateTime"
                    + " ) "
                    + "FROM "
                    + "VideoPlayInfo"
                    + " WHERE "
                    + "PriceId"
                    + " = "
                    + "?"
                    + " )";

            // Reads through the helper directly, so this query does not take mylock.
            cursor = sqLiteOpenHelper.getReadableDatabase().rawQuery(
                    sql, new String[]{priceId});
            if (cursor.moveToNext()) {
                String entityJsonString = cursor
                        .getString(cursor
                                .getColumnIndex("VideoInfoBean"));
                videoPlayInfoBean = VideoPlayInfoBean
                        .objectFromData(entityJsonString);
            }
        } catch (Exception e) {
            // Any exception is logged and null is returned, the same as when no row matches.
            LogUtil.logError(VideoDBManager.class, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return videoPlayInfoBean;
    }

    /**
     * Query the video info by VideoId
     *
     * @param videoId
     * @return
     */
    public VideoPlayInfoBean queryVideoPlayInfo(String videoId) {
        VideoPlayInfoBean videoPlayInfoBean = new VideoSQLiteTemplate()
                .queryForObject(new BaseDatabase.RowMapper<VideoPlayInfoBean>() {
                    @Override
                    public VideoPlayInfoBean mapRow(Cursor cursor, int rowNum) {
                        // A null or empty string maps to null instead of being parsed.
                        String entityJsonString = cursor.getString(0);
                        if (!TextUtils.isEmpty(entityJsonString)) {
                            return VideoPlayInfoBean
                                    .objectFromData(entityJsonString);
                        }
                        return null;
                    }
                }, "VideoPlayInfo",
                        new String[]{"VideoInfoBean"},
                        "VideoId = ?", new String[]{String.valueOf(videoId)},
                        null, null, null, null);
        return videoPlayInfoBean;
    }

    @Nullable
    public VideoPlayInfoBean queryVideoPlayInfo(String chapterId, String videoId) {
        VideoPlayInfoBean videoPlayInfoBean;
        // Uses the same two-column key as markVideoPlayInfosHasSync.
        String selection = String.format("%s=? AND %s=?",
                "ChapterId", "VideoId");
        videoPlayInfoBean = new VideoSQLiteTemplate()
                .queryForObject(new BaseDatabase.RowMapper<VideoPlayInfoBean>() {
                    @Override
                    public VideoPlayInfoBean mapRow(Cursor cursor, int rowNum) {
                        // Unlike the single-id overload, the string is handed to objectFromData
                        // even when empty.
                        String entityJsonString = cursor.getString(0);
                        return VideoPlayInfoBean
                                .objectFromData(entityJsonString);
                    }
                }, "VideoPlayInfo",
                        new String[]{"VideoInfoBean"}, selection,
                        new String[]{chapterId, videoId}, null, null, null, null);
        return videoPlayInfoBean;
    }

    /**
     * Query the video info by VideoId
     *
     * @param videoIds
     * @return
     */
    public ConcurrentHashMap<String, VideoPlayInfoBean> queryVideoPlayInfoLists(
            ArrayList<String> videoIds) {
        // Null or empty input returns null rather than an empty map, so callers must check for
        // both.
        if (CollectionUtil.isEmpty(videoIds)) {
            return null;
        }
        VideoPlayInfoBean videoPlayInfoBean;
        ConcurrentHashMap<String, VideoPlayInfoBean> videoPlayInfos = new ConcurrentHashMap<String, VideoPlayInfoBean>();
        Cursor cursor = null;

        try {
            StringBuilder sb = new StringBuilder();
            String[] selectionArgs = new String[videoIds.size()];
            int index = 0;
            for (String videoId : videoIds) {
                // One placeholder per id: for three ids the loop builds "?,?,?," and the substring
                // below drops the final comma to give "?,?,?".
                sb.append("?").append(",");
                // Each id is bound as an argument rather than joined into the SQL; String.valueOf
                // turns a null element into "null".
                selectionArgs[index++] = String.valueOf(videoId);
            }
            String videoIdsStr = sb.substring(0, sb.length() - 1);

            cursor = sqLiteOpenHelper.getReadableDatabase().query(
                    "VideoPlayInfo",
                    new String[]{"VideoInfoBean"},
                    "VideoId in(" + videoIdsStr + ")",
                    selectionArgs, null, null, null,null);

            // Beans are keyed by the videoId inside the parsed bean; when several chapters share a
            // videoId, the last row read replaces the earlier ones.
            while (cursor.moveToNext()) {
                String entityJsonString = cursor.getString(0);
                if (!TextUtils.isEmpty(entityJsonString)) {
                    videoPlayInfoBean = VideoPlayInfoBean
                            .objectFromData(entityJsonString);
                } else {
                    videoPlayInfoBean = null;

                }
                if (videoPlayInfoBean != null) {
                    videoPlayInfos.put(videoPlayInfoBean.getVideoId(),
                            videoPlayInfoBean);
                }
            }
        } catch (Exception e) {
            // On an exception the map keeps the beans added before it and is still returned after
            // the cursor is closed.
            LogUtil.logError(VideoDBManager.class, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoPlayInfos;
    }

    /**
     * Query the video play infos of the given chapter, mapped by videoId.
     *
     * @param chapterId
     *            chapterId
     * @return VideoPlayInfoBean objects that have been deserialized
     */
    public ConcurrentHashMap<String, VideoPlayInfoBean> queryVideoPlayInfoListsByChapterId(
            String chapterId) {
        // An empty or null chapter id returns null, while a valid id with no rows returns an empty
        // map.
        if (TextUtils.isEmpty(chapterId)) {
            return null;
        }

        ConcurrentHashMap<String, VideoPlayInfoBean> videoPlayInfos = new ConcurrentHashMap<String, VideoPlayInfoBean>();

        Cursor cursor = null;
        VideoPlayInfoBean videoPlayInfoBean;
        try {
            cursor = sqLiteOpenHelper.getReadableDatabase().query(
                    "VideoPlayInfo",
                    new String[]{"VideoInfoBean"},
                    "ChapterId =?", new String[]{chapterId}, null, null, null);

            while (cursor.moveToNext()) {
                String entityJsonString = cursor.getString(0);
                if (!TextUtils.isEmpty(entityJsonString)) {
                    videoPlayInfoBean = VideoPlayInfoBean
                            .objectFromData(entityJsonString);
                } else {
                    videoPlayInfoBean = null;
                }
                // Rows with empty text, and rows for which objectFromData yields null, are both
                // skipped.
                if (videoPlayInfoBean != null) {
                    videoPlayInfos.put(videoPlayInfoBean.getVideoId(),
                            videoPlayInfoBean);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(VideoDBManager.class, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoPlayInfos;
    }

    /**
     * Query the video play infos of the given video class id, mapped by videoId.
     *
     * @param priceId
     *            video class id
     * @return VideoPlayInfoBean objects that have been deserialized
     */
    @Deprecated
    public ConcurrentHashMap<String, VideoPlayInfoBean> queryVideoPlayInfoListsByPriceId(
            String priceId) {
        // Returns null for an empty price id, and an empty map when nothing matches.
        if (TextUtils.isEmpty(priceId)) {
            return null;
        }

        ConcurrentHashMap<String, VideoPlayInfoBean> videoPlayInfos = new ConcurrentHashMap<String, VideoPlayInfoBean>();

        Cursor cursor = null;
        VideoPlayInfoBean videoPlayInfoBean;
        try {
            // A null price id is stored as "0" by updateOrInsertVideoPlayInfos, so such rows match
            // only a priceId of "0".
            cursor = sqLiteOpenHelper.getReadableDatabase().query(
                    "VideoPlayInfo",
                    new String[]{"VideoInfoBean"},
                    "PriceId =?", new String[]{priceId}, null, null, null);

            while (cursor.moveToNext()) {
                String entityJsonString = cursor.getString(0);
                if (!TextUtils.isEmpty(entityJsonString)) {
                    videoPlayInfoBean = VideoPlayInfoBean
                            .objectFromData(entityJsonString);
                } else {
                    videoPlayInfoBean = null;
                }
                if (videoPlayInfoBean != null) {
                    videoPlayInfos.put(videoPlayInfoBean.getVideoId(),
                            videoPlayInfoBean);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(VideoDBManager.class, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoPlayInfos;
    }

    /**
     * Remove the download list
     *
     * @param videoId
     * @return
     */
    public boolean removeDownloadInfo(String videoId) {
        // Deletes every row whose videoId column equals the given id.
        int delete = new VideoSQLiteTemplate().deleteByField(
                "downloadinfo", "videoId", videoId);

        // clear the cache map
        VideoDownloadInfoProperty.getInstance().deleteDownloadInfo(videoId);
        // The cache entry is cleared whether or not a row was deleted; the return value reflects
        // only the database delete.
        return delete != 0;
    }

    /**
     * Resets downloads left in the downloading or waiting state to paused
     */
    public void resetDownloadingDownloadInfo2Pause() {
        try {
            // Held across the update so it does not interleave with a bulk save in
            // updateOrInsertVideoPlayInfos.
            mylock.lock();
            SQLiteDatabase database = sqLiteOpenHelper.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", DownloadStatus.Paused.getStateCode());
            // State codes are turned into text to fit the String[] argument of update.
            database.update("downloadinfo", contentValues, "status =? OR  status =?",
                    new String[]{DownloadStatus.Downloading.getStateCode() + "", DownloadStatus.Waiting.getStateCode() + ""});
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        } finally {
            mylock.unlock();
        }
    }


    /**
     * update or insert a VideoPlayInfoBean (replaces an existing record of the
     * same key)
     *
     * @param updateVideoPlayInfoBean
     *            what was previously serialized by the VideoPlayInfoBean
     * @param decodeVideoBase64String
     *            whether the video file is encoded first
     * @param notify2FragtVideo
     *            Whether notice fragtVideo refreshed
     * @return true, is saved successfully false save failed
     */
    public boolean updateOrInsertVideoPlayInfo(
            VideoPlayInfoBean updateVideoPlayInfoBean,
            boolean decodeVideoBase64String, boolean notify2FragtVideo) {
        boolean isSuccess = false;
        if (updateVideoPlayInfoBean != null) {
            ArrayList<VideoPlayInfoBean> videoPlayInfoBeans = new ArrayList<VideoPlayInfoBean>();
            videoPlayInfoBeans.add(updateVideoPlayInfoBean);

            // When the flag is set, MediaEncrypt.encodeVideoFileById runs on the video's file
            // before the record is saved.
            if (decodeVideoBase64String) {
                MediaEncrypt.encodeVideoFileById(updateVideoPlayInfoBean.getVideoId());
            }
            // Saved through the bulk path with hasSync2Server false, so the record counts as not
            // yet uploaded.
            int count = updateOrInsertVideoPlayInfos(videoPlayInfoBeans,
                    false, notify2FragtVideo);
            // True only when exactly one row was written; count stays 0 when the write throws
            // before its first execute.
            isSuccess = count == 1;
        }
        return isSuccess;
    }

    /**
     * Serialize holding a video list of information (replaces existing
     * records of the same key)
     *
     * @param videoPlayInfoBeanList
     *            after serialization VideoPlayInfoBean bean
     * @param hasSync2Server
     *            This part of the learning of video field would be set to
     *            hasSync2Server = true
     * @param notify2FragtVideo
     *            Whether notice fragtVideo refreshed
     * @return
     */
    public int updateOrInsertVideoPlayInfos(
            List<VideoPlayInfoBean> videoPlayInfoBeanList,
            boolean hasSync2Server, boolean notify2FragtVideo) {
        int count = 0;
        // Null or empty lists write nothing and return 0.
        if (!CollectionUtil.isEmpty(videoPlayInfoBeanList)) {
            String TABLE_NAME = "VideoPlayInfo";

            ArrayList<VideoPlayInfoBean> videoPlayInfos = new ArrayList<VideoPlayInfoBean>();
            SQLiteDatabase database = null;
            SQLiteStatement stmt;

            StringBuilder streamBuilder = new StringBuilder();
            // With REPLACE INTO, SQLite deletes any row that conflicts on a unique key before
            // inserting, so a bean saved again overwrites its earlier record.
            streamBuilder.append("REPLACE INTO ");
            streamBuilder.append(TABLE_NAME);
            streamBuilder.append(" ( ");
            streamBuilder.append("UpdateTime").append(" , ")
                    .append("PriceId").append(" , ")
                    .append("VideoId").append(" , ")
                    .append("UnitId").append(" , ")
                    .append("ChapterId").append(" , ")
                    .append("HasSync2Server").append(" , ")
                    .append("VideoInfoBean");
            streamBuilder.append(" ) VALUES (?,?,?,?,?,?,?)");
            String sql = streamBuilder.toString();
            try {
                // The lock is taken before the transaction and released in finally after
                // endTransaction, so a bulk save and the status reset in
                // resetDownloadingDownloadInfo2Pause run one at a time.
                mylock.lock();
                database = sqLiteOpenHelper.getReadableDatabase();
                database.beginTransaction();
                // The statement is compiled once and rebound for each bean.
                stmt = database.compileStatement(sql);
                for (VideoPlayInfoBean videoPlayInfoBean : videoPlayInfoBeanList) {
                    // 如果这个视频是观看完成的，那么position 应该设置为0
                    if (videoPlayInfoBean.isHasFinishWatch()) {
                        // This changes the caller's bean, so the reset position shows both in the
                        // object the caller holds and in the text saved below.
                        videoPlayInfoBean.setPosition(0L);
                    }
                    stmt.bindLong(1, videoPlayInfoBean.getUpdataTime());
                    String priceId = videoPlayInfoBean.getPriceId();
                    // bindString rejects null, so missing ids are replaced: the price id by "0",
                    // and the unit and chapter ids by the text "null"; videoId has no fallback and
                    // must be set.
                    stmt.bindString(2, priceId == null ? "0" : priceId);
                    stmt.bindString(3, videoPlayInfoBean.getVideoId());
                    String unitId = videoPlayInfoBean.getUnitId();
                    stmt.bindString(4, unitId == null ? "null" : unitId);
                    String chapterId = videoPlayInfoBean.getChapterId();
                    stmt.bindString(5, chapterId == null ? "null" : chapterId);
                    // Stored as "true" or "false", the text that the sync queries compare.
                    stmt.bindString(6, String.valueOf(hasSync2Server));
                    // The bean's toString is what later queries parse back with objectFromData, so
                    // the two must stay in step.
                    stmt.bindString(7, videoPlayInfoBean.toString());
                    stmt.execute();
                    // Bindings are cleared so that no value from this row carries into the next.
                    stmt.clearBindings();
                    count++;
                    videoPlayInfos.add(videoPlayInfoBean);
                }
                // Reached only when every row executed; otherwise endTransaction rolls back this
                // call's rows.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.logError(TAG, e);
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                mylock.unlock();

                // Runs after the lock is released, and only for a nonzero count when notification
                // was requested.
                if (count != 0 && notify2FragtVideo) {
                    sendMessage2RefreshVideofgt(videoPlayInfos);
                }
            }

        }
        return count;
    }

}
