package com.tellenix.callback;

import com.tellenix.bean.God;

/**
 * 作记录的回调接口
 */
public interface GodCallback {

    <T extends God> void onAdd(T bean);

    <T extends God> void onRemove(T bean);
}
