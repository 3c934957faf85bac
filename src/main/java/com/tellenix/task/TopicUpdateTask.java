/*
 * Asks the server in the background for a topic update type and, on the main thread, prompts the
 * user when an update exists. doInBackground delegates to fetchVersion and onPostExecute delegates
 * to onVersionResult, so subclasses can override either step. Type 1 shows a dismissible dialog
 * with a decline button, type 2 shows a forced dialog with only the update button, and any other
 * value or null does nothing.
 */
package com.tellenix.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tellenix.network.task.BaseTask;
import com.tellenix.sync.ResourceManager;

/**
 * 负责题目的升级
 */
public class TopicUpdateTask extends BaseTask<Void, Void, Integer> {

    private Activity activity;

    public TopicUpdateTask(Activity activity) {
        this.activity = activity;
    }

    protected Integer fetchVersion(Void... params) {
        return ResourceManager.getServerUpdateType();
    }

    protected void onVersionResult(Integer versionType) {
        // Calls the parent onPostExecute directly, since this class's own onPostExecute only
        // forwards here.
        super.onPostExecute(versionType);

        if (isCancelled())
            return;

        // 检查是否需要更新
        if (versionType == null) {
            return;
        }

        // Case 2 falls through into case 1, so both share the dialog code and differ only by
        // isForceUpdate.
        switch (versionType) {
            case 2:
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Type 2 makes the dialog non-cancelable and drops the decline button, so the only
                // way out is to update.
                final boolean isForceUpdate = versionType == 2;
                builder.setCancelable(!isForceUpdate)
                        .setTitle("题目更新提示")
                        .setMessage("一大波新的题目已经更新，请查收")
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //升级题目
                                new ResetResourceTask(activity).startWork();
                            }
                        });

                if (!isForceUpdate) {
                    // Declining only closes the dialog; the update can be offered again the next
                    // time this task runs.
                    builder.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }

                builder.show();
                break;
            }
            default:
                // nothing to do
                break;
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return fetchVersion(params);
    }

    @Override
    protected void onPostExecute(Integer versionType) {
        onVersionResult(versionType);
    }
}
