/*
 * Single-method callback that passes one int index to its implementer.
 */
package com.tellenix.callback;

/**
 * INT监听接口
 */
public interface IntListener {

    void onIndex(int index);
}
