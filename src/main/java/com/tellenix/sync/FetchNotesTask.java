/*
 * Imports the user's notes from the server into the local database on a background run. It reads
 * the newest local note time, requests notes for the user, device and product port, and parses the
 * JSON into a NoteBean. When the code is 1, each note is either saved or deleted locally according
 * to its status.
 */
package com.tellenix.sync;

import android.content.Context;
import android.util.Log;

import com.tellenix.bean.NoteBean;
import com.tellenix.bean.db.MyContentInfo;
import com.tellenix.database.DBAdapter;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import java.util.List;

public class FetchNotesTask implements Runnable {

    private Context context;
    private UserInfo userInfo;

    /**
     * The user info reference is read once here; run uses this reference rather than reading the
     * application field again.
     */
    public FetchNotesTask() {
        userInfo = EverStarApplication.userInfo;
        context = EverStarApplication.getInstance();
    }

    @Override
    public void run() {
        try {
            // 只获取本地最新笔记时间之后的笔记，防止重复导入
            long latestNoteTime = DBAdapter.getLatestNoteTime(EverStarApplication.getInstance());
            String urlStri = ApiUrls.getNoteUserUrl(userInfo.username, userInfo.getTmDevice(),
                    EverStarApplication.appProduct.getProductServerPort(), latestNoteTime);
            String s = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst, urlStri);

            NoteBean noteBean = NoteBean.json2Obj(s);
            LogUtil.debug("GetUserInfoFromServer", "GetMyNoteTask" + s.toString());
            if (noteBean != null) {
                if (noteBean.getCode() == 1) {
                    List<NoteBean.ListBean> mNotes = noteBean.getList();
                    for (int i = 0; i < mNotes.size(); i++) {
                        NoteBean.ListBean bean = mNotes.get(i);
                        MyContentInfo mci = new MyContentInfo();
                        // Integer.valueOf throws on a non-numeric question id, which ends the loop
                        // through the outer catch, so notes after it are not applied in that run.
                        mci.setTestid(Integer.valueOf(bean.getQuestionID()));
                        mci.setFavoritenum(bean.getFavorite());
                        mci.setContent(bean.getContent());
                        mci.setTimedate(bean.getTime());
                        int status = bean.getStatus();
                        // Statuses other than 1 and 0 leave the local note untouched.
                        if (status == 1) { //新增或更新
                            DBAdapter.saveMyNote(context, mci);
                        } else if (status == 0) {//删除
                            DBAdapter.deleteNote(context, mci.getTestid(), false);
                        }
                    }
                }
                Log.i("GetMyNoteTask", s.toString());
            }
        } catch (Exception exception) {
            // Any failure, network or parsing, is printed and the run ends without retrying.
            exception.printStackTrace();
        }
    }
}
