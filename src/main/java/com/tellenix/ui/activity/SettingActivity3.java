/*
 * Settings screen. onCreate sets the layout, binds the annotated fields and then calls initViews,
 * which reads those fields, so that order must hold. initViews fills the two switches from stored
 * booleans, shows the resource database version, starts a background cache-size lookup and shows
 * the logout row only for a logged-in user. Every row click goes to a single onClick switch keyed
 * by view id. Each case opens another screen, flips a stored flag, or shows a confirm dialog whose
 * task reports back on the UI thread. The cache size is recomputed after every clear, and the
 * version is reshown only after a reset reports true.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytatia.escode.R;
import com.tellenix.business.ResourceParser;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.callback.Cancelable;
import com.tellenix.database.DBAdapter;
import com.tellenix.global.UserInfo;
import com.tellenix.task.ResetResourceTask;
import com.tellenix.task.UploadCrashTask;
import com.tellenix.task.UserLoginTask;
import com.tellenix.sync.UploadVideoPlayInfoTask;
import com.tellenix.network.task.BaseTask;
import com.tellenix.network.task.DialogTask;
import com.tellenix.network.task.RegisterVipTask;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.UserDataSync;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.NetworkUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *  设置
 */

public class SettingActivity3 extends UsageTrackingActivity {
    @BindView(R.id.toolbar_setting)
    Toolbar mToolbarSetting;
    /**
     * Anchor view for every Snackbar shown by this screen.
     */
    @BindView(com.oblelio.ccvideo.R.id.ll_main)
    LinearLayout mLlMain;
    @BindView(R.id.rl_register_topic_vip)
    RelativeLayout mRlRegisterTopicVip;
    @BindView(R.id.tv_reset_topic_resource_detail)
    TextView mTvResetTopicResourceDetail;
    @BindView(R.id.rl_reset_topic_resource)
    RelativeLayout mRlResetTopicResource;
    @BindView(R.id.switch_sync_cloud)
    SwitchCompat mSwitchSyncCloud;
    @BindView(R.id.rl_sync_cloud)
    RelativeLayout mRlSyncCloud;
    @BindView(R.id.switch_use_mac_address)
    SwitchCompat mSwitchUseMacAddress;
    @BindView(R.id.rl_user_mac_address)
    RelativeLayout mRlUserMacAddress;
    /**
     * Written only from the main-thread subscriber in getPlayerView.
     */
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout mRlClearCache;
    @BindView(R.id.rl_upload_log)
    RelativeLayout mRlUploadLog;
    @BindView(R.id.rl_soft_feedback)
    RelativeLayout mRlSoftFeedback;
    @BindView(R.id.rl_about_soft)
    RelativeLayout mRlAboutSoft;
    /**
     * Visibility is set once in initViews from the login state and is not updated while the screen
     * stays open.
     */
    @BindView(R.id.rl_login_out)
    RelativeLayout mRlLoginOut;

    /**
     * Plain launcher with no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity3.class));
    }

    /**
     * Formats the database version from ResourceParser through R.string.version into the reset
     * row's detail text. Any exception is logged and the previous text stays. Runs at startup and
     * again after a reset that returns true.
     */
    private void showVersion() {
        try {
            mTvResetTopicResourceDetail.setText(getString(R.string.version,
                    ResourceParser.getInstance(getApplicationContext()).getDbVersion()));
        } catch (Exception e) {
            LogUtil.logError(getClass(), e);
        }
    }


    /**
     * Needs the ButterKnife fields bound first, because every line below reads one of them.
     */
    private void initViews() {
        ((Toolbar) findViewById(R.id.toolbar_setting)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // A missing key reads as false, so a fresh install starts with both switches off. These
        // keys must match the ones onClick writes.
        mSwitchSyncCloud.setChecked(SpUtil.getBoolean("sync_cloud", false));
        mSwitchUseMacAddress.setChecked(SpUtil.getBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", false));

        // Returns at once; the size text arrives later on the main thread.
        getPlayerView();
        showVersion();
        // The logout row is hidden for guests.
        mRlLoginOut.setVisibility(UserInfo.getInstance().hasLogin() ? View.VISIBLE : View.GONE);

    }

    /**
     * 在后台计算缓存大小并显示
     */
    public void getPlayerView() {
        // CacheManager computes the size string on an io thread. observeOn moves delivery to the
        // main thread, which is what allows the TextView write below.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(CacheManager.getInstance().getCacheSize(SettingActivity3.this.getBaseContext()));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                mTvCacheSize.setText(s);
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * setContentView must come before bind so the ids can be found, and bind must come before
     * initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting3);
        ButterKnife.bind(this);
        initViews();

    }

    /**
     * The logout case listens on btn_login_out, a view inside the logout row, while every other id
     * here is a whole row.
     */
    @OnClick({R.id.rl_register_topic_vip, R.id.rl_reset_topic_resource, R.id.rl_sync_cloud,
                     R.id.rl_user_mac_address, R.id.rl_clear_cache, R.id.rl_upload_log, R.id.rl_soft_feedback,
                     R.id.rl_about_soft, R.id.btn_login_out})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about_soft:
                AboutActivity.start(this);
                break;
            case R.id.rl_soft_feedback:
                SoftFeedbackActivity.start(this);
                break;
            case R.id.rl_upload_log:
                // DialogTask shows the progress text while UploadCrashTask runs off the UI thread.
                // onResult then maps its code: 0 means no logs, 1 means uploaded, 2 means upload
                // failed.
                BaseTask task = new DialogTask<Void, Void, Integer>(this, "上传中...") {
                    @Override
                    protected Integer runInBackground(Void... params) {
                        return new UploadCrashTask().uploadCrashLogs();
                    }

                    @Override
                    protected void onResult(Integer result) {
                        String message = null;
                        switch (result) {
                            case 0:
                                message = "暂无日志";
                                break;
                            case 1:
                                message = "上传成功";
                                break;
                            case 2:
                                message = "上传失败";
                                break;

                            default:
                                break;
                        }
                        Snackbar.make(mLlMain, message, Snackbar.LENGTH_LONG).show();
                    }
                }.startWork();
                // Only a task that implements Cancelable is added to the list returned by
                // getDestroyTasks.
                if (task instanceof Cancelable) {
                    getDestroyTasks().add(task);
                }
                break;
            case R.id.btn_login_out:
                // The network is checked before the dialog because logout uploads records first.
                // Without a connection, only the toast appears.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("请设置网络连接，保证网络畅通", Toast.LENGTH_SHORT);
                    return;
                }
                AppDialogs.showIconDialog(this, 0, "退出提示", "退出之前会同步个人记录到示例云端，您确定要退出登录吗？", "确认退出", "取消", new Runnable() {
                    @Override
                    public void run() {
                        // In the background, unsynced answers, pending user data and video play
                        // info are uploaded in that order. Local user data and the video database
                        // are cleared only after those three calls return.
                        new DialogTask(activity, "正在同步，请稍侯") {
                            @Override
                            protected Object runInBackground(Object[] params) {
                                // 上传所有的答题记录
                                TopicDataHelper.submitUnsyncedAnswers(getApplicationContext());

                                // 上传用户数据
                                UserDataSync.uploadPendingUserData();
                                new UploadVideoPlayInfoTask().uploadVideoPlayInfos();
                                DBAdapter.resetUserData();
                                VideoDBManager.getInstance().cleanDb();
                                return null;
                            }

                            @Override
                            protected void onResult(Object result) {
                                // Runs on the UI thread after the background work. It logs out
                                // with argument 1 and posts the Logout session event to EventBus
                                // subscribers. Then it shows the toast and closes this screen.
                                UserInfo.getInstance().logout(1);
                                EventBus.getDefault().post(UserLoginTask.SessionEvent.Logout);
                                ToastUtil.show("上传成功。", Toast.LENGTH_SHORT);

                                finish();
                            }
                        }.startWork();
                    }
                });
                break;
            case R.id.rl_clear_cache:
                // On confirm, clearCache's boolean picks the Snackbar text. The size is then
                // recomputed whether or not the clear succeeded, so the row shows what is left.
                AppDialogs.showIconDialog(this, 0,
                        SpanUtil.colorText("确定清除", getResources().getColor(R.color.textColorBlue)),
                        "将会删除网络缓存和图片", "清除", "取消", new Runnable() {
                            @Override
                            public void run() {
                                boolean isClear = CacheManager.getInstance().clearCache(getApplicationContext());
                                Snackbar.make(mLlMain, isClear ? "清除成功" : "操作失败", Snackbar.LENGTH_SHORT).show();
                                getPlayerView();
                            }
                        });
                break;
            case R.id.rl_sync_cloud:
                // The row click inverts the switch's current state, saves it, then shows it.
                // Example: the switch is off, so true is stored under "sync_cloud" and the switch
                // turns on.
                boolean syncCloudState = !mSwitchSyncCloud.isChecked();
                SpUtil.putBoolean(getApplicationContext(), "sync_cloud", syncCloudState);
                mSwitchSyncCloud.setChecked(syncCloudState);
                break;
            case R.id.rl_user_mac_address:
                // Same inversion as above, stored under the key initViews reads for this switch.
                boolean macAddressState = !mSwitchUseMacAddress.isChecked();
                SpUtil.putBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", macAddressState);
                mSwitchUseMacAddress.setChecked(macAddressState);
                break;
            case R.id.rl_reset_topic_resource:
                // Positive starts ResetResourceTask. Its handleResult runs the base handling
                // first, then reshows the version only when the result is non-null and true. A
                // null or false result leaves the old version text.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(SpanUtil.colorText("警告", getResources().getColor(R.color.textColorYellow)))
                        .setMessage("此功能仅在软件出现数据问题情况下使用,或在客服指导下操作")
                        .setNegativeButton(R.string.cancle, null)
                        .setPositiveButton("继续操作", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ResetResourceTask task = new ResetResourceTask(SettingActivity3.this) {
                                    @Override
                                    protected void handleResult(Boolean result) {
                                        super.handleResult(result);
                                        if (result != null && result) {
                                            showVersion();
                                        }
                                    }
                                };
                                task.startWork();
                            }
                        }).show();
                // getButton returns the buttons only after show() has created the dialog, so
                // colouring has to come after show().
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        getResources().getColor(R.color.red));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        getResources().getColor(R.color.textColorBlue));
                break;
            case R.id.rl_register_topic_vip:
                // Single-line field for the activation code. The LengthFilter further down caps it
                // at 20 characters.
                final EditText editText = new EditText(this);
                editText.setSingleLine();
                //改变默认光标样式
                try {
                    // Sets TextView's private cursor drawable field by reflection. If the field is
                    // absent or not accessible, the exception is swallowed and the default cursor
                    // stays.
                    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    mCursorDrawableRes.set(editText, R.drawable.shape_text_cursor);
                } catch (Exception e) {

                }
                editText.setHint("注册码");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_line_blue));
                editText.setCompoundDrawablePadding(10);
                // The field sits inside the dialog with 80 left and right and 10 top and bottom
                // spacing.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("星题库激活")
                        .setView(editText, 80, 10, 80, 10)
                        .setMessage("请输入激活码")
                        .setPositiveButton("激活", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A guest is sent to the login screen and the typed code is not
                                // submitted. The dialog still closes, as positive buttons do by
                                // default.
                                if (!UserInfo.getInstance().hasLogin()) {
                                    Login2Activity.launch(activity);
                                    return;
                                }
                                // Surrounding spaces are trimmed. A blank entry becomes an empty
                                // code and is still passed to RegisterVipTask.
                                String code = editText.getText().toString().trim();
                                new RegisterVipTask(activity, "正在提交...", code).execute();
                            }
                        })
                        .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources()
                                .getColor(R.color.textColorBlue));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources()
                                .getColor(R.color.TextColorLightGray));
                // The builder sets no neutral button, so this one is made visible, labelled and
                // coloured here. Its listener is set on the View itself, so pressing it does not
                // dismiss the dialog.
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText("复制粘贴板");
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources()
                        .getColor(R.color.textColorBlue));
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Pastes the first clip item only when its text is non-null and
                                // non-empty, then moves the cursor to the end. The length filter
                                // also applies to setText, so a 25-character clip keeps its first
                                // 20 characters.
                                ClipboardManager systemService = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
                                if (systemService.hasPrimaryClip()) {
                                    ClipData.Item itemAt = systemService.getPrimaryClip().getItemAt(0);
                                    if (itemAt != null) {
                                        CharSequence text = itemAt.getText();
                                        if (text != null && !text.toString().isEmpty()) {
                                            editText.setText(text);
                                            editText.setSelection(editText.getText().length());
                                        }
                                    }
                                }

                            }
                        });
                break;
        }


    }
}
