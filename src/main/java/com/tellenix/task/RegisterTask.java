/*
 * Posts a registration form in the background and maps the server's plain-text reply to a
 * RegisterResult, which onResult passes to the matching RegisterListener callback. The credentials
 * supply username, password and meId, and the product type comes from the application's current
 * product.
 */
package com.tellenix.task;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.global.EverStarApplication;
import com.tellenix.network.task.DialogTask;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

/**
 * 注册的时候用到的任务
 */
public class RegisterTask extends DialogTask<String, Integer, RegisterTask.RegisterResult> {
    private final UserLoginTask.Credentials credentials;
    private RegisterListener listener;

    public RegisterTask(Context context, UserLoginTask.Credentials credentials, RegisterListener listener) {
        super(context, "正在注册");
        this.credentials = credentials;
        this.listener = listener;
    }

    protected RegisterResult registerRequest() {
        // NetError is the default, so an empty reply or any code not listed below is reported as a
        // network error.
        RegisterResult registerResult = RegisterResult.NetError;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("username",
                credentials.getUsername())
                .add("password", credentials.getPassword())
                .add("meId", credentials.getMeId())
                .add("productType", EverStarApplication.appProduct.getProductType());


        // NetUtil is obtained with the application instance as its context, not the context given
        // to the constructor.
        String result = NetUtil.getInstance((Context) EverStarApplication
                .getInstance()).postForm("https://mobile.learnapp.example/mobileUser/register.do", builder);

        // Example: a reply of "34684" yields UserExists, and onResult then calls onUserExists.
        if (!TextUtils.isEmpty(result)) {
            switch (result) {
                case "200":
                    registerResult = RegisterResult.Success;
                    break;
                case "34684":
                    registerResult = RegisterResult.UserExists;
                    break;
                case "500":
                    registerResult = RegisterResult.ServerError;
                    break;
                case "8425":
                    registerResult = RegisterResult.ParametersError;
                    break;
            }
        }

        return registerResult;
    }

    @Override
    protected RegisterResult runInBackground(String... params) {
        return registerRequest();
    }

    @Override
    protected void onResult(RegisterResult result) {
        // With no listener, the result is dropped without any callback.
        if (listener != null) {
            switch (result) {
                case Success:
                    listener.onSuccess();
                    break;
                case UserExists:
                    listener.onUserExists();
                    break;
                case ParametersError:
                    listener.onParametersError();
                    break;
                case NetError:
                    listener.onNetError();
                    break;
                case ServerError:
                    listener.onServerError();
                    break;
            }
        }
    }

    /**
     * Package-private, so outside code never sees a result value; listeners get one callback per
     * value instead.
     */
    enum RegisterResult {
        Success,
        UserExists,
        ParametersError,
        NetError,
        ServerError
    }

    /**
     * 注册结果监听器
     */
    public interface RegisterListener {
        void onSuccess();

        void onUserExists();

        void onParametersError();

        void onNetError();

        void onServerError();
    }
}
