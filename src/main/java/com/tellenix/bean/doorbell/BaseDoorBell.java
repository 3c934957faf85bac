/*
 * Base for serializable page arguments; subclasses add fields and may override knockTheDoor to
 * build their Intent.
 */
package com.tellenix.bean.doorbell;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 页面跳转参数的基类，随 Intent 传递
 */
public class BaseDoorBell implements Serializable {

    /**
     * 生成打开目标页面的 Intent；默认没有
     */
    public Intent knockTheDoor(Context context) {
        // Callers must handle null, because any subclass that does not override this returns it.
        return null;
    }
}
