/*
 * A Runnable whose run does nothing; the constructor only records an index and the application
 * context.
 */
package com.tellenix.sync;

import android.content.Context;

import com.tellenix.global.EverStarApplication;

/**
 * 无作用任务，占位使用。
 */
@Deprecated
public class NoopTask implements Runnable {
    private Context context;

    public NoopTask(int index) {
        this.index = index;
        this.context = EverStarApplication.getInstance();
    }

    private int index;

    @Override
    public void run() {

    }

}
