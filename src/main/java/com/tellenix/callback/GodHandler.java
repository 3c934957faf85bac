/*
 * Single-method contract that is handed a GodCallback, through which God beans are reported as
 * added or removed.
 */
package com.tellenix.callback;

/**
 * 作记录的处理接口
 */
public interface GodHandler {

    void onGodHandled(GodCallback callback);
}
