/*
 * Contract for a placeholder view whose prompt text can be replaced by any CharSequence.
 */
package com.oblelio.views.interfaces;

/**
 * 可以更换提示文字的占位视图
 */
public interface MessageChangeable {
    void setText(CharSequence text);
}
