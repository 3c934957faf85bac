/*
 * Makes an RxJava Subscriber usable as a Cancelable: cancel maps to unsubscribe and isCancel to
 * isUnsubscribed.
 */
package com.tellenix.util.rx;

import com.tellenix.callback.Cancelable;
import com.tellenix.util.LogUtil;

import rx.Subscriber;

/**
 * 可以放进取消列表的 Subscriber：{@link #cancel()} 即取消订阅。
 * onCompleted 默认什么都不做，onError 默认只记日志，子类只需实现 onNext。
 */
public abstract class CancelableSubscriber<T> extends Subscriber<T> implements Cancelable {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The error is logged under the concrete subclass, so the log shows which subscriber
        // failed.
        LogUtil.logError(getClass(), e);
    }

    @Override
    public void cancel() {
        unsubscribe();
    }

    @Override
    public boolean isCancel() {
        return isUnsubscribed();
    }
}
