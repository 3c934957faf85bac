/*
 * Pushes the user's pending favourite, wrong-answer and note changes from the local upload table
 * to the server, and pulls server data back. Both directions do nothing unless a user is logged
 * in. uploadPendingUserData sorts pending rows by table and operation into comma-separated id
 * lists or a note list, and gives each non-empty group to its own task. buildUploadJson turns note
 * rows into a JSON array. The download side runs the favourite-and-wrong-set task, then the note
 * task, one after the other.
 */
package com.tellenix.util.tools;

import android.content.Context;

import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.database.DBAdapter;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.sync.DeleteFavoriteTask;
import com.tellenix.sync.DeleteWrongTask;
import com.tellenix.sync.FetchNotesTask;
import com.tellenix.sync.ObtainWrongSetAndCollectionsTask;
import com.tellenix.sync.PutMyNoteTask;
import com.tellenix.sync.SubmitFavoriteOptionTask;
import com.tellenix.util.CollectionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户数据（收藏、错题、笔记）与服务端的同步。
 * <p>
 * 本地改动记在 UserInfoUpload 表里（InfoTable 1 收藏 / 2 笔记 / 3 错题，OperFlag 1 新增 / 2 删除），
 * 上传时按类别交给对应的任务，任务成功后各自清掉已上传的记录；下载时用服务端的数据补全本地表。
 * 各方法都在后台线程调用。
 */
public class UserDataSync {

    /**
     * These values must match the tableinfo and operflag values stored in the upload rows.
     */
    private static final int TABLE_FAVORITE = 1;
    private static final int TABLE_NOTE = 2;
    private static final int TABLE_WRONG = 3;
    private static final int OPER_ADD = 1;
    private static final int OPER_DELETE = 2;

    /**
     * 上传待同步的收藏、错题和笔记改动
     */
    public static void uploadPendingUserData() {
        // Without a login the pending rows stay in the table for a later call.
        if (!UserInfo.getInstance().hasLogin()) {
            return;
        }
        List<UploadUserInfo> infos = DBAdapter.getUploadList(EverStarApplication.getInstance());
        if (CollectionUtil.isEmpty(infos)) {
            return;
        }
        StringBuilder addedFavorites = new StringBuilder();
        StringBuilder deletedFavorites = new StringBuilder();
        StringBuilder deletedWrongs = new StringBuilder();
        List<UploadUserInfo> notes = new ArrayList<>();
        // Added wrong answers, and any other unmatched combination, fall through every branch and
        // are not uploaded here.
        for (UploadUserInfo info : infos) {
            if (info.tableinfo == TABLE_FAVORITE && info.operflag == OPER_ADD) {
                appendId(addedFavorites, info.testid);
            } else if (info.tableinfo == TABLE_FAVORITE && info.operflag == OPER_DELETE) {
                appendId(deletedFavorites, info.testid);
            } else if (info.tableinfo == TABLE_WRONG && info.operflag == OPER_DELETE) {
                appendId(deletedWrongs, info.testid);
            } else if (info.tableinfo == TABLE_NOTE) {
                // Note rows are kept whole, both additions and deletions, because a note carries
                // text and a flag, not just an id.
                notes.add(info);
            }
        }
        // A task is created only for a non-empty list, so no request goes out for a category with
        // nothing pending.
        if (addedFavorites.length() != 0) {
            new SubmitFavoriteOptionTask(addedFavorites.toString()).execute2();
        }
        if (deletedFavorites.length() != 0) {
            new DeleteFavoriteTask(deletedFavorites.toString()).execute2();
        }
        if (deletedWrongs.length() != 0) {
            new DeleteWrongTask(deletedWrongs.toString()).execute2();
        }
        if (!notes.isEmpty()) {
            // The note task is called through run(), while the id-list tasks above go through
            // execute2().
            new PutMyNoteTask(notes).run();
        }
    }

    /**
     * Builds "12,34,56": a comma goes before every id except the first. A duplicate id is appended
     * again.
     */
    private static void appendId(StringBuilder ids, int id) {
        if (ids.length() != 0) {
            ids.append(',');
        }
        ids.append(id);
    }

    /**
     * 下载服务端的收藏和错题，也下载笔记
     */
    public static void refreshUserTopicData(Context context) {
        if (!UserInfo.getInstance().hasLogin()) {
            return;
        }
        // Favourites and wrong answers are fetched before notes; the context argument is not
        // passed on.
        downloadTopicData();
        downloadExerciseData();
    }

    /**
     * 下载收藏和错题
     */
    public static void downloadTopicData() {
        new ObtainWrongSetAndCollectionsTask().run();
    }

    /**
     * 下载本地最新笔记之后的笔记
     */
    public static void downloadExerciseData() {
        new FetchNotesTask().run();
    }

    /**
     * 待上传笔记的 JSON 数组：[{"questionID":..,"content":..,"status":1}]，字段与下载的笔记一致
     */
    public static String buildUploadJson(List<UploadUserInfo> infos) {
        JSONArray array = new JSONArray();
        try {
            for (UploadUserInfo info : infos) {
                JSONObject note = new JSONObject();
                // The id is sent as a string, so testid 105 becomes "105".
                note.put("questionID", String.valueOf(info.testid));
                note.put("content", info.mynote);
                // A delete row gets status 0 and every other row gets 1, e.g.
                // {"questionID":"105","content":"…","status":1}. A null note leaves out the
                // content field, because put with a null value removes the key.
                note.put("status", info.operflag == OPER_DELETE ? 0 : 1);
                array.put(note);
            }
        } catch (JSONException e) {
            // None of these puts can hit the cases where JSONObject.put throws; the checked
            // exception is wrapped as unchecked so callers need no handler.
            throw new IllegalArgumentException(e);
        }
        return array.toString();
    }
}
