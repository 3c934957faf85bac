/*
 * Collects a trimmed username and password, checks that both are non-empty, and submits them with
 * the device id through UserLoginTask. Each specific failure callback writes its reason into one
 * message TextView. onLoginFinished then closes the loading dialog and, for a failure that no
 * callback explained, shows a generic service error. Success shows a toast, sets RESULT_OK and
 * closes the page.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oblelio.views.LoadingDialog;
import com.tellenix.global.UserInfo;
import com.tellenix.task.UserLoginTask;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

/**
 * 登录界面：手机号和密码交给 {@link UserLoginTask} 提交，成功后关闭本页；
 * 失败时按登录返回码在页面上提示原因。
 */
public class Login2Activity extends UsageTrackingActivity implements View.OnClickListener {

    private EditText mEtUsername;
    private EditText mEtPassword;
    private TextView mTvMessage;
    private LoadingDialog loadingDialog;

    /**
     * 打开登录界面
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, Login2Activity.class));
    }

    /**
     * 已登录时直接执行，否则打开登录界面
     */
    public static void runIfLoggedIn(Activity activity, Runnable runnable) {
        // When the user is logged out the runnable is neither run nor kept, so the caller has to
        // call again after login.
        if (UserInfo.getInstance().hasLogin()) {
            runnable.run();
        } else {
            launch(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_login);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtUsername = (EditText) findViewById(R.id.et_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mTvMessage = (TextView) findViewById(R.id.tv_login_message);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Register and forgot-password both open Register2Activity and are told apart by its
        // boolean argument.
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                Register2Activity.start(this, true);
                break;
            case R.id.tv_forget_password:
                Register2Activity.start(this, false);
                break;
        }
    }

    /**
     * 显示登录失败的原因
     */
    private void showMessage(int resId) {
        // The visible message also serves as a flag that onLoginFinished reads.
        mTvMessage.setText(resId);
        mTvMessage.setVisibility(View.VISIBLE);
    }

    private void login() {
        // The password is trimmed too, so leading or trailing spaces are never submitted.
        String username = mEtUsername.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        // 账号或密码为空时不提交
        if (TextUtils.isEmpty(username)) {
            showMessage(R.string.login_input_username);
            mEtUsername.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showMessage(R.string.login_input_password);
            mEtPassword.requestFocus();
            return;
        }
        // Hiding the old message is required: onLoginFinished shows the generic error only while
        // the message is hidden, so a leftover message would suppress it.
        mTvMessage.setVisibility(View.GONE);
        // 设备号与已登录用户的设备号算法一致，服务端以此绑定账号
        UserLoginTask.Credentials credentials = new UserLoginTask.Credentials(username, password,
                UserInfo.getInstance().initTmDeviceId()).setRemember(true);
        UserLoginTask task = new UserLoginTask(this, credentials, new UserLoginTask.LoginCallback() {
            @Override
            public void onLoginStart() {
                // Kept in a field so onLoginFinished can dismiss it whatever the outcome.
                loadingDialog = LoadingDialog.show(activity, getString(R.string.login_logging_in));
            }

            @Override
            public void onLoginSuccess() {
                ToastUtil.show(getString(R.string.login_success), Toast.LENGTH_SHORT);
                // RESULT_OK lets a caller that started this page for a result know the login went
                // through.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onUserNotExists() {
                showMessage(R.string.login_user_not_exists);
            }

            @Override
            public void onLoginError() {
                showMessage(R.string.login_wrong_password);
            }

            @Override
            public void onIllegal() {
                showMessage(R.string.yourAccountHasLoginOnOthersDevice);
            }

            @Override
            public void onAuditionInvalid() {
                showMessage(R.string.auditionAccountLoginTimeout);
            }

            @Override
            public void onNetError() {
                showMessage(R.string.netErrorPleaseTryAgainlatter);
            }

            @Override
            public void onDownloadUserInfoError() {
                showMessage(R.string.login_user_info_error);
            }

            @Override
            public void onLoginFinished(boolean success) {
                // The null check covers a finish without a prior start callback, and clearing the
                // field prevents a second dismiss.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // 服务端返回无法识别的内容时没有单独的回调
                if (!success && mTvMessage.getVisibility() != View.VISIBLE) {
                    // This relies on any specific failure callback having run before
                    // onLoginFinished and made the message visible.
                    showMessage(R.string.loging_notice_service_error);
                }
            }
        });
        // The task is started first and then registered with getDestroyTasks, as LuckyBuyActivity
        // does with its subscription.
        task.startWork();
        getDestroyTasks().add(task);
    }
}
