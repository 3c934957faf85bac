/*
 * Callback reporting a selection as an int named from, plus a boolean named click.
 */
package com.tellenix.callback;

/**
 * INDEX选择监听者
 */
public interface IndexSelectListener {

    void onSelect(int from, boolean click);

}
