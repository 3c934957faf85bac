/*
 * Collects a feedback text and optional contact and submits them through SubmitAdviceTask inside a
 * DialogTask. The contact defaults to the logged-in phone number. A successful submit closes the
 * screen; a failed one keeps the input so the user can try again.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tellenix.global.UserInfo;
import com.tellenix.network.task.DialogTask;
import com.tellenix.sync.SubmitAdviceTask;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

/**
 * 意见反馈：意见和联系方式经 {@link SubmitAdviceTask} 提交
 */
public class SoftFeedbackActivity extends UsageTrackingActivity {

    private EditText mEtAdvice;
    private EditText mEtContact;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SoftFeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_feedback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtAdvice = (EditText) findViewById(R.id.et_advice);
        mEtContact = (EditText) findViewById(R.id.et_contact);
        UserInfo userInfo = UserInfo.getInstance();
        // Only logged-in users get the phone number filled in; the field stays editable either
        // way.
        if (userInfo.hasLogin()) {
            mEtContact.setText(userInfo.getPhoneNum());
        }
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Advice is required and shows an inline error when blank after trimming; the contact may be
     * empty.
     */
    private void submit() {
        final String advice = mEtAdvice.getText().toString().trim();
        final String contact = mEtContact.getText().toString().trim();
        if (TextUtils.isEmpty(advice)) {
            mEtAdvice.setError(getString(R.string.feedback_input_advice));
            return;
        }
        // The DialogTask shows the submitting message while runInBackground performs the submit
        // and hands its Boolean to onResult.
        DialogTask<Void, Void, Boolean> task = new DialogTask<Void, Void, Boolean>(this, getString(R.string.feedback_submitting)) {
            @Override
            protected Boolean runInBackground(Void... params) {
                return new SubmitAdviceTask(advice, contact).submitAdvice();
            }

            @Override
            protected void onResult(Boolean result) {
                // A null result counts as failure, as does false.
                if (result != null && result) {
                    ToastUtil.show(getString(R.string.feedback_success), Toast.LENGTH_SHORT);
                    // Only success closes the page; on failure the typed text stays for another
                    // try.
                    finish();
                } else {
                    ToastUtil.show(getString(R.string.feedback_failed), Toast.LENGTH_SHORT);
                }
            }
        };
        task.startWork();
        // The task is registered with the activity's destroy tasks after it starts.
        getDestroyTasks().add(task);
    }
}
