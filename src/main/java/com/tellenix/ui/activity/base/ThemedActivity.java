package com.tellenix.ui.activity.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 可切换日间/夜间皮肤的页面基类，SkinMode.switchSkin 对它调用 setTheme。
 */
public class ThemedActivity extends AppCompatActivity {
}
