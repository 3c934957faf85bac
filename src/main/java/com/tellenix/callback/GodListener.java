/*
 * Single-method contract that receives a GodCallback through onGod, for reporting God beans that
 * are added or removed.
 */
package com.tellenix.callback;

/**
 * 作记录的接口
 */
public interface GodListener {

    void onGod(GodCallback callback);
}
