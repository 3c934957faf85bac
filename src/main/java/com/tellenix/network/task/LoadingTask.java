/*
 * Older, untyped dialog task: shows a LoadingDialog, runs runInBackground on a worker thread and
 * dismisses the dialog afterwards, skipping work when the hosting Activity is finishing. cancel()
 * only sets a flag that is read before the dialog is shown; it does not stop the background call.
 */
package com.tellenix.network.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblelio.views.LoadingDialog;
import com.tellenix.callback.Cancelable;

@Deprecated
public abstract class LoadingTask extends AsyncTask implements Cancelable {
    protected Context context;

    protected CharSequence message;
    protected LoadingDialog dialog;

    private boolean cancelled;

    public LoadingTask(Context context, CharSequence message) {
        this.context = context;
        this.message = message;
    }

    protected abstract Object runInBackground();

    public LoadingDialog getDialog() {
        return dialog;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Checked on the worker thread; a finishing Activity yields null without runInBackground
        // being called.
        if (context instanceof Activity && ((Activity)context).isFinishing()){
            return null;
        }
        return runInBackground();
    }

    @Override
    public boolean isCancel() {
        return cancelled;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (context instanceof Activity && ((Activity)context).isFinishing()){
            // When the host Activity is finishing, dismissal is skipped entirely.
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(isCancel()){
            // A task cancelled before execute shows no dialog, so dialog stays null and the null
            // check in onPostExecute is what keeps that path working.
            return;
        }
        if (context instanceof Activity && ((Activity)context).isFinishing()){
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = "加载中...";
        }
        dialog = LoadingDialog.show(context, message);
    }
}
