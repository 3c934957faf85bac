/*
 * Implements SetupCallback with every method empty, so binding views and inputs, setup and HTTP
 * configuration do nothing, the OkHttp builder is returned to the caller unchanged, and errors
 * passed to onSetupError are not acted on.
 */
package com.sytatia.everstar;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.tellenix.callback.setup.SetupCallback;

import okhttp3.OkHttpClient;

public class NoOpCallback implements SetupCallback {
    @Override
    public void bindViews(Activity activity, TextView tvServerError, TextView tvRequesting, TextView tvPid1, TextView tvPid2) {

    }

    @Override
    public void bindInputs(EditText etAccount, EditText etPassword) {

    }

    @Override
    public void onSetup(Context context) {

    }

    @Override
    public void onSetupError(Context context, Exception exception) {

    }

    @Override
    public void configureHttp(OkHttpClient.Builder builder) {

    }
}
