/*
 * Contract for a placeholder view whose image can be replaced by any Drawable.
 */
package com.oblelio.views.interfaces;

import android.graphics.drawable.Drawable;

/**
 * 可以更换图片的占位视图
 */
public interface DrawableChangeable {
    void setDrawable(Drawable drawable);
}
