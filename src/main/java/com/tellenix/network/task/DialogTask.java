/*
 * Runs a subclass's runInBackground on a worker thread while a LoadingDialog is shown, then
 * dismisses the dialog and hands the result to onResult on the main thread. Cancellation is a
 * local flag set by cancel(), not AsyncTask's own cancel. If set before doInBackground starts, the
 * background work is skipped. If set at any point before onPostExecute, onResult is suppressed,
 * but the task still completes normally.
 */
package com.tellenix.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.oblelio.views.LoadingDialog;
import com.tellenix.callback.Cancelable;

/**
 * 自动带有提示框的异步任务；<br/>
 * <strong>注意：该类需要覆盖{@link DialogTask#onResult(Object)}方法，用于在后台任务执行后返回前台任务</strong>
 */
public abstract class DialogTask<Params, Progress, Result> extends BaseTask<Params, Progress, Result> implements Cancelable {
    protected CharSequence title, message;
    protected Context context;
    protected LoadingDialog dialog;
    private boolean cancelled;

    @SuppressWarnings("unused")
    public DialogTask(Context context, CharSequence message) {
        this.context = context;
        this.message = message;

    }

    @SuppressWarnings("unused")
    public DialogTask(Context context, CharSequence title, CharSequence message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    @SuppressWarnings("unused")
    protected abstract Result runInBackground(Params... objects);

    protected abstract void onResult(Result result);

    @SuppressWarnings("unused")
    public LoadingDialog getDialog() {
        return dialog;
    }

    @Override
    public void cancel() {
        // Only sets the flag, so the AsyncTask keeps running and onPostExecute, not onCancelled,
        // is what dismisses the dialog.
        cancelled = true;
    }

    @Override
    protected Result doInBackground(Params... objects) {
        if (!isCancel()){
            try {
                return runInBackground(objects);

            } catch (Exception e) {
                // The exception is swallowed and null is returned, so onResult implementations
                // must accept a null result.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean isCancel() {
        return cancelled;
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (!isCancel()){
            onResult(result);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (TextUtils.isEmpty(message)) {
            // A null or empty message falls back to the default loading text before the dialog is
            // built.
            message = "加载中...";
        }
        dialog = LoadingDialog.show(context, message);

    }

}
