/*
 * Lets the user report a problem with one question, together with an optional contact. The
 * question id comes from the launching intent, and the contact field is pre-filled when a user is
 * logged in. On submit, the trimmed advice is checked locally, then a DialogTask runs
 * SubmitAdviceTask off the main thread. Its Boolean result picks a success toast that also closes
 * the page, or a failure toast that keeps the typed text for a retry.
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
 * 试题纠错：对一道题提交错误反馈（{@link SubmitAdviceTask} 带题目ID）。
 */
public class TopicFeedBackActivity extends UsageTrackingActivity {
    /**
     * Extra keys shared by start and onCreate; both sides must use the same strings or the id
     * reads back as the default.
     */
    private static final String QUESTION_KEY = "questionId";
    private static final String CHAPTER_KEY = "chapterId";

    private EditText mEtAdvice;
    private EditText mEtContact;
    private int questionId;

    public static void start(int questionId, int chapterId, Activity activity) {
        Intent intent = new Intent(activity, TopicFeedBackActivity.class);
        intent.putExtra(QUESTION_KEY, questionId);
        intent.putExtra(CHAPTER_KEY, chapterId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_feedback);
        // Falls back to -1 when the extra is missing, and that value is then submitted as the
        // string "-1".
        questionId = getIntent().getIntExtra(QUESTION_KEY, -1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtAdvice = (EditText) findViewById(R.id.et_topic_advice);
        mEtContact = (EditText) findViewById(R.id.et_topic_contact);
        UserInfo userInfo = UserInfo.getInstance();
        // Pre-fill happens only for a logged-in user and only once in onCreate; the field stays
        // editable, so the user may change or clear it.
        if (userInfo.hasLogin()) {
            mEtContact.setText(userInfo.getPhoneNum());
        }
        findViewById(R.id.btn_topic_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty, so "   " shows the field error and
        // nothing is sent; the contact may be empty.
        final String advice = mEtAdvice.getText().toString().trim();
        final String contact = mEtContact.getText().toString().trim();
        if (TextUtils.isEmpty(advice)) {
            mEtAdvice.setError(getString(R.string.topic_feedback_input));
            return;
        }
        DialogTask<Void, Void, Boolean> task = new DialogTask<Void, Void, Boolean>(this, getString(R.string.topic_feedback_submitting)) {
            @Override
            protected Boolean runInBackground(Void... params) {
                // The int id is sent as text, e.g. 1024 becomes "1024"; advice and contact are
                // final locals captured at click time.
                return new SubmitAdviceTask(String.valueOf(questionId), advice, contact).submitAdvice();
            }

            @Override
            protected void onResult(Boolean result) {
                // A null result counts as failure; checking null first avoids an unboxing
                // exception on the Boolean.
                if (result != null && result) {
                    ToastUtil.show(getString(R.string.topic_feedback_success), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    ToastUtil.show(getString(R.string.topic_feedback_failed), Toast.LENGTH_SHORT);
                }
            }
        };
        task.startWork();
        // Registered with the destroy-task holder, on which UsageTrackingActivity.onDestroy calls
        // cancelAll.
        getDestroyTasks().add(task);
    }
}
