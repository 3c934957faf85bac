/*
 * Handles both new-account registration and password change on one form, picked by a boolean
 * intent extra. submit validates the phone number and the two password entries, then passes
 * credentials with a device id to RegisterTask. RegisterTask's listener shows failures in an
 * inline message line. On success it finishes with RESULT_OK after a toast.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.global.UserInfo;
import com.tellenix.task.RegisterTask;
import com.tellenix.task.UserLoginTask;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

/**
 * 注册与修改密码：手机号和两次输入的密码交给 {@link RegisterTask} 提交。
 * 修改密码时账号取当前登录用户，成功后保存新密码。
 */
public class Register2Activity extends UsageTrackingActivity {

    /**
     * Intent extra key carrying the register/change-password flag.
     */
    private static final String EXTRA_REGISTER = "register";

    /**
     * True means registering; read from the intent, defaulting to true when the extra is absent.
     */
    private boolean register;
    private EditText mEtUsername;
    private EditText mEtPassword;
    private EditText mEtPasswordAgain;
    private TextView mTvMessage;

    /**
     * @param register true 为注册新账号，false 为修改密码
     */
    public static void start(Activity activity, boolean register) {
        Intent starter = new Intent(activity, Register2Activity.class);
        starter.putExtra(EXTRA_REGISTER, register);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        register = getIntent().getBooleanExtra(EXTRA_REGISTER, true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_register);
        toolbar.setTitle(register ? R.string.register_title : R.string.change_password_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtUsername = (EditText) findViewById(R.id.et_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtPasswordAgain = (EditText) findViewById(R.id.et_password_again);
        mTvMessage = (TextView) findViewById(R.id.tv_register_message);
        UserInfo userInfo = UserInfo.getInstance();
        // When changing the password while logged in, the username field is filled with the
        // account phone number and locked. Without a login the user types the account number.
        if (!register && userInfo.hasLogin()) {
            mEtUsername.setText(userInfo.getPhoneNum());
            mEtUsername.setEnabled(false);
        }
        Button submit = (Button) findViewById(R.id.btn_register);
        submit.setText(register ? R.string.register_submit : R.string.change_password_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Shows a validation or server message in the inline text line, which stays visible until the
     * next successful validation.
     */
    private void showMessage(int resId) {
        mTvMessage.setText(resId);
        mTvMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Checks stop at the first failure: empty username, then empty password, then mismatched
     * entries. All values are trimmed, so "abc " and "abc" count as the same password.
     */
    private void submit() {
        final String username = mEtUsername.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        String passwordAgain = mEtPasswordAgain.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showMessage(R.string.login_input_username);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showMessage(R.string.login_input_password);
            return;
        }
        if (!TextUtils.equals(password, passwordAgain)) {
            showMessage(R.string.register_password_not_same);
            return;
        }
        // Clears any earlier message once validation passes, before the request starts.
        mTvMessage.setVisibility(View.GONE);
        UserLoginTask.Credentials credentials = new UserLoginTask.Credentials(username, password,
                UserInfo.getInstance().initTmDeviceId());
        RegisterTask task = new RegisterTask(this, credentials, new RegisterTask.RegisterListener() {
            @Override
            public void onSuccess() {
                UserInfo userInfo = UserInfo.getInstance();
                // The stored password is replaced only for a password change on the logged-in
                // account whose phone number equals the submitted username; registering never
                // touches the saved login.
                if (!register && userInfo.hasLogin() && TextUtils.equals(username, userInfo.getPhoneNum())) {
                    // 自动登录时使用新密码
                    userInfo.setPassword(password);
                    userInfo.updateUserInfoAndNotify();
                }
                ToastUtil.show(getString(register ? R.string.register_success : R.string.change_password_success),
                        Toast.LENGTH_SHORT);
                // RESULT_OK tells a caller that started this for a result that the operation
                // succeeded.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onUserExists() {
                // The same user-exists callback is shown as refused when changing a password.
                showMessage(register ? R.string.register_user_exists : R.string.change_password_refused);
            }

            @Override
            public void onParametersError() {
                showMessage(R.string.register_parameters_error);
            }

            @Override
            public void onNetError() {
                showMessage(R.string.netErrorPleaseTryAgainlatter);
            }

            @Override
            public void onServerError() {
                showMessage(R.string.loging_notice_service_error);
            }
        });
        // The task is started and then registered with the activity's destroy tasks.
        task.startWork();
        getDestroyTasks().add(task);
    }
}
