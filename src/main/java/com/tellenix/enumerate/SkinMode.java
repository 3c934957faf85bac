/*
 * Day and night skins for the topic screens: saveSkinMode stores the mode's name as a preference,
 * and switchSkin applies the matching theme.
 */
package com.tellenix.enumerate;

import android.app.Activity;

import com.tellenix.ui.activity.base.ThemedActivity;
import com.tellenix.util.SpUtil;
import com.sytatia.escode.R;

/**
 * 皮肤模式
 */
public enum SkinMode {
    Night,
    Day;

    public boolean isNightMode() {
        return this == Night;
    }

    public static void saveSkinMode(Activity activity, SkinMode skinMode) {
        // Stores name(), so renaming a constant stops it matching values saved earlier.
        SpUtil.putString2("TopicSkinMode", skinMode.name());
    }

    public static void switchSkin(ThemedActivity activity, SkinMode skinMode) {
        switch (skinMode) {
            case Night:
                activity.setTheme(R.style.TopicThemeNight);
                break;
            case Day:
            // Day and any other value fall through to the day theme.
            default:
                activity.setTheme(R.style.TopicThemeDay);
                break;
        }
    }
}
