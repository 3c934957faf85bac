/*
 * Uploads the newest crash logs from the product's CRASH folder as a feedback form and clears the
 * folder once the server accepts them. readCrashLogs sorts the files newest first, joins up to
 * three of them with a separator, and returns null when the folder is missing or empty.
 * uploadCrashLogs turns that outcome into an UploadResult code, posts the form, and calls
 * deleteCrashFiles only when the dispatch result is true. execute2 runs the whole sequence and
 * returns the code.
 */
package com.tellenix.task;

import android.text.TextUtils;

import com.tellenix.callback.base.StringMapBase;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.sync.BaseTask;
import com.tellenix.util.HttpUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

public class UploadCrashTask extends BaseTask {

    public static final String TAG = "UploadCrashTask";

    private void deleteCrashFiles() {
        String folder = AppProductManager.getProductFolder();
        File crashFolder = new File(folder, "CRASH");
        if (crashFolder.exists()) {
            File[] files = crashFolder.listFiles();
            // listFiles can return null; both that case and an empty folder end the method early.
            if (files == null || files.length == 0) return;
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 读取最新的错误日志
     */
    private String readCrashLogs() {
        String folder = AppProductManager.getProductFolder();
        File crashFolder = new File(folder, "CRASH");
        if (crashFolder.exists()) {
            File[] files = crashFolder.listFiles();
            if (files == null || files.length == 0) return null;
            List<File> fileList = Arrays.asList(files);
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // Comparing the sign of the long difference avoids truncating it to int; a
                    // newer lhs returns -1, so the newest file sorts first.
                    long diff = lhs.lastModified() - rhs.lastModified();
                    if (diff == 0) {
                        return 0;
                    } else if (diff > 0) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            // Example: five files keep the three newest, while four or fewer files are all kept.
            List<File> sublist = fileList.size() > 4 ? fileList.subList(0, 3) : fileList;
            StringBuilder sb = new StringBuilder();
            for (File file : sublist) {
                try {
                    sb.append(StreamUtil.readString(new FileInputStream(file))).append
                            ("{======================我是分割线=================== }");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }
        return null;
    }

    public Integer uploadCrashLogs() {

        try {
            String logs = readCrashLogs();
            // Covers both a missing folder (null) and logs that produced no text, such as when
            // every file read failed.
            if (TextUtils.isEmpty(logs)) {
                return UploadResult.RESULT_EMPTY;
            }

            FormBody.Builder builder = new FormBody.Builder();
            // contactWay goes through addEncoded, which sends its value as already form-encoded,
            // unlike the add calls around it.
            builder.add("username", UserInfo.getInstance().getUsername())
                    .add("questionId", new SimpleDateFormat("yyyyMMdd").format(new Date()))
                    .add("meId", UserInfo.getInstance().getTmDevice())
                    .add("advice", logs)
                    .addEncoded("contactWay", UserInfo.getInstance().getUsername())
                    .add("productType", AppProductManager.getInstance().getProduct()
                            .getProductType());

            String result = NetUtil.getInstance().post2("http://mobile.learnapp.example/mobileUser/submitAdvice.do", builder.build());

            Boolean success = HttpUtils.dispatchByCode(result, new StringMapBase<Boolean>() {
                @Override
                public Boolean setFirst(String data) {
                    return true;
                }
            });
            // Files are removed only on a true result, so a failed upload leaves them in place for
            // a later attempt.
            if (success != null && success) {
                deleteCrashFiles();
            }
            if (success == null) {
                return UploadResult.RESULT_FAILURE;
            } else {
                return success ? UploadResult.RESULT_SUCCESS : UploadResult.RESULT_FAILURE;
            }

        } catch (Exception e) {
            // Any exception, including one thrown while building the form, ends in RESULT_FAILURE.
            LogUtil.logError(TAG, e);
        }
        return UploadResult.RESULT_FAILURE;
    }

    @Override
    public Object execute2() {
        return uploadCrashLogs();
    }

    public interface UploadResult {
        int RESULT_EMPTY = 0;//没有日志
        int RESULT_SUCCESS = 1;//成功
        int RESULT_FAILURE = 2;//失败
    }
}
