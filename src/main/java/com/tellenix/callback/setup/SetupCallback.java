/*
 * Setup hooks: onSetup runs initialization with a Context, and onSetupError receives an exception
 * together with the context. The other methods let an implementer adjust the OkHttp client builder
 * and attach behavior to the given input fields and text views.
 */
package com.tellenix.callback.setup;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.OkHttpClient;

/**
 * 做初始化设置的回调接口
 */
public interface SetupCallback {

    void onSetup(Context context);

    void onSetupError(Context context, Exception e);

    void configureHttp(OkHttpClient.Builder builder);

    void bindInputs(EditText edit1, EditText edit2);

    void bindViews(Activity activity, TextView textView1, TextView textView2, TextView textView3, TextView textView4);
}
