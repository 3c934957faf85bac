/*
 * Callback pair notified when something is turned on or off.
 */
package com.tellenix.callback;

/**
 * 可切换接口
 */
public interface Switchable {

    void onEnable();

    void onDisable();
}
