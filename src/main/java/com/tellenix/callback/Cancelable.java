/*
 * Contract for work that can be stopped through cancel and checked afterwards through isCancel.
 */
package com.tellenix.callback;

/**
 * 取消接口
 */
public interface Cancelable {

    void cancel();

    boolean isCancel();
}
