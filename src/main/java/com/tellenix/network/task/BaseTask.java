/*
 * Bridges AsyncTask to the Cancelable interface and starts tasks on one shared cached thread pool.
 */
package com.tellenix.network.task;

import android.os.AsyncTask;

import com.tellenix.callback.Cancelable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements Cancelable {
    /**
     * Static, so every subclass instance started through startWork shares these pool threads and
     * runs in parallel with the others.
     */
    static ExecutorService NEWCACHEDTHREADPOOL = Executors.newCachedThreadPool();

    @Override
    public void cancel() {
        // Passing false lets a running doInBackground finish rather than interrupting its thread.
        cancel(false);
    }

    @Override
    public boolean isCancel() {
        return isCancelled();
    }


    public BaseTask startWork(Params... params) {
        //noinspection unchecked
        executeOnExecutor(NEWCACHEDTHREADPOOL, params);
        return this;
    }
}
