/*
 * Checks the usable space on the volume that holds a given path. If there is enough, it tells the
 * listener at once; if not, it shows a modal alert with two buttons. The listener gets
 * onSpaceEnough when space suffices and onIgnoreLowSpace when the user picks the negative button.
 * The positive button opens the system storage settings and finishes the activity without
 * notifying the listener. A null activity or an empty path returns silently with no callback.
 */
package com.tellenix.sync;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.sytatia.escode.R;

import java.io.File;

/**
 * 存储空间不足检查提示对话框
 */
public class LowStorageDialog {


    // 最小可用空间阈值
    public static final int MIN_FREE_SPACE = 40 * 1024 * 1024;
    private StorageCheckListener listener;

    public LowStorageDialog(StorageCheckListener listener) {

        this.listener = listener;
    }

    public void checkFreeSpace(final Activity activity, String path) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File sdF = new File(path);
        long size = sdF.getUsableSpace();

        // The threshold is 40 * 1024 * 1024 = 41,943,040 bytes, and exactly that amount counts as
        // enough.
        if (size >= MIN_FREE_SPACE) {
            if (listener != null)
                listener.onSpaceEnough();
            return;
        }

        // The dialog is not cancelable, so back or an outside tap cannot dismiss it; the user has
        // to choose one of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("手机空间不足").
                setMessage("空间不足，可能无法正常使用软件，请清理设备空间").setPositiveButton("清理", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent("android.settings.INTERNAL_STORAGE_SETTINGS");
                activity.startActivity(i);
                activity.finish();
            }
        }).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onIgnoreLowSpace();
                }
            }
        }).setCancelable(false).show();

        // The buttons exist only after show() has run, so recoloring them has to come after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.textColorBlue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.TextColorLightGray));


    }


    public interface StorageCheckListener {
        /**
         * 空间足够时，回调执行
         */
        void onSpaceEnough();

        /**
         * 继续执行选项
         */
        void onIgnoreLowSpace();
    }


}
