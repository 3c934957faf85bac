/*
 * Collects Cancelable tasks and Rx Subscriptions in one list, so a screen can stop them all
 * together through cancelAll. Items keep insertion order and duplicates are allowed. cancelAll
 * leaves items in the list, so a later cancelAll reaches the older items again.
 */
package com.tellenix.task;

import com.tellenix.callback.Cancelable;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 可被取消的任务管理器
 */
public class CancelableTaskManager {

    /**
     * Typed as Object because it holds two unrelated types; the add overloads limit what goes in,
     * and cancelAll picks the stop call by instanceof.
     */
    private final ArrayList<Object> cancelables = new ArrayList<>();

    /**
     * 取消所有正在执行中的异步任务
     */
    public void cancelAll() {
        for (int i = 0; i < cancelables.size(); i++) {
            Object item = cancelables.get(i);
            if (item instanceof Cancelable) {
                ((Cancelable) item).cancel();
            } else if (item instanceof Subscription) {
                ((Subscription) item).unsubscribe();
            }
        }
    }

    public void add(Cancelable cancelable) {
        cancelables.add(cancelable);
    }

    public void add(Subscription subscription) {
        cancelables.add(subscription);
    }

    public void addSubscription(Subscription subscription) {
        add(subscription);
    }

    public void remove(Cancelable cancelable) {
        cancelables.remove(cancelable);
    }
}
