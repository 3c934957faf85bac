/*
 * Shows the signed-in user's account, nickname and gender, lets the user edit the nickname and
 * gender on the device, and sends the changes to the server. loadUserInfo copies the stored
 * profile into the nickName and gender fields and the labels. The nickname and gender dialogs
 * change only those fields, and updateSubmitButton shows the submit button while they differ from
 * the stored profile. Submitting runs UpdateUserInfoTask, which posts the pending values as a
 * form. On success it writes them into the stored profile and closes the screen; otherwise it
 * reloads the stored values and drops the edits.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.Code;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.api.ApiUrls;
import com.tellenix.network.task.BaseTask;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.widget.UserIcon;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.tools.LoadingDialog2;
import com.sytatia.escode.R;

import java.lang.reflect.Field;

import okhttp3.FormBody;

/**
 * The fields nickName and gender hold the pending edits, separate from the stored UserInfo, and
 * that difference drives the submit button. mUserIcon is bound to this activity in initViews,
 * receives activity results, and is released in onDestroy.
 */
public class UserInfoActivity extends UsageTrackingActivity {
    /**
     * 昵称
     */
    private String nickName;

    /**
     * 性别
     */
    private int gender;

    @BindView(R.id.toolbar_userinfo)
    Toolbar mToolbarUserinfo;
    @BindView(R.id.rl_user_icon)
    RelativeLayout mRlUserIcon;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.rl_account)
    RelativeLayout mRlAccount;
    @BindView(R.id.tv_username)
    TextView mTvUserName;
    @BindView(R.id.rl_nickname)
    RelativeLayout mRlNickname;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.rl_gender)
    RelativeLayout mRlGender;
    @BindView(R.id.rl_update_password)
    RelativeLayout mRlUpdatePassword;
    @BindView(R.id.user_icon)
    UserIcon mUserIcon;
    @BindView(com.oblelio.ccvideo.R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(com.oblelio.ccvideo.R.id.ll_main)
    LinearLayout mLlMain;

    /**
     * Starts the screen with no extras, since every value shown is read from the application's
     * stored UserInfo.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UserInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding has to happen after setContentView and before initViews, because initViews uses
        // the bound views straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mToolbarUserinfo.setTitle(SpanUtil.colorText("个人信息", Color.BLACK));
        setSupportActionBar(mToolbarUserinfo);
        mToolbarUserinfo.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Ties the icon widget to this activity so that the results forwarded in onActivityResult
        // reach it.
        mUserIcon.bindActivity(this);
        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Overwrites both pending fields with the stored values, which drops any unsaved edit;
        // handleResult relies on this after a failed update.
        UserInfo userInfo = EverStarApplication.getUserInfo();
        nickName = userInfo.getNickName();
        gender = userInfo.getIntGender();

        mTvAccount.setText(userInfo.getPhoneNum());
        mTvGender.setText(userInfo.getGender().getDescription());
        // An empty or null nickname shows the placeholder, while the nickName field keeps the
        // empty value, so the dialog opens with an empty box.
        mTvUserName.setText(TextUtils.isEmpty(userInfo.getNickName()) ? "请添加"
                : userInfo.getNickName());
    }

    /**
     * 显示昵称改变
     */
    private void showNicknameDialog() {
        final EditText editText = new EditText(this);
        editText.setSingleLine();
        // 通过反射修改光标样式
        try {
            // Sets TextView's private cursor drawable field by reflection. If the field can't be
            // found or set, the exception is ignored and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.shape_text_cursor);
        } catch (Exception e) {
        }

        editText.setText(nickName);
        // Caps the raw input at 20 characters, so with the check below an accepted nickname is 2
        // to 20 characters after trimming.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        // The background is transparent, so a bottom drawable stands in as the underline of the
        // input.
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_line_blue));
        editText.setCompoundDrawablePadding(10);

        // The positive button gets a null listener here and its real one after show(). A builder
        // listener would dismiss the dialog on every tap, even when the input is rejected.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("修改昵称")
                .setView(editText, 80, 10, 80, 10).setMessage("请输入新的昵称：")
                .setPositiveButton("修改", null)
                .setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        // getButton only returns the buttons once show() has created them, so the colours and the
        // listener must be set after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.TextColorLightGray));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Trace: "  a " trims to "a", length 1, so "too short"; "a b" passes the
                        // length check but has an inner space and is rejected; whitespace only
                        // trims to "", so the box shakes. Only an accepted name changes the label,
                        // the field and the button.
                        String nickname = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(nickname)) {
                            if (nickname.length() < 2) {
                                ToastUtil.show("长度过短", Toast.LENGTH_SHORT);
                            } else if (nickname.contains(" ")) {
                                ToastUtil.show("用户名不能含有空格",
                                        Toast.LENGTH_SHORT);
                            } else {
                                mTvUserName.setText(nickname);
                                UserInfoActivity.this.nickName = nickname;
                                dialog.dismiss();
                                // Runs after each accepted edit, so typing the stored nickname
                                // again hides the button again.
                                updateSubmitButton();
                            }
                        } else {
                            // 抖动动画
                            TranslateAnimation translateAnimation = new TranslateAnimation(
                                    -50, 50, 0, 0);
                            // Moves from -50 to +50 px in 130 ms, with 5 repeats giving 6 passes,
                            // about 780 ms in all.
                            translateAnimation.setDuration(130);
                            translateAnimation.setRepeatCount(5);
                            translateAnimation
                                    .setInterpolator(new AccelerateDecelerateInterpolator());
                            editText.startAnimation(translateAnimation);
                        }
                    }
                });
    }

    /**
     * 提交修改
     */
    private void submit() {
        // Passes no params; the task reads the activity's pending nickName and gender itself.
        new UpdateUserInfoTask().startWork();
    }

    /**
     * 更新提交状态
     */
    private void updateSubmitButton() {
        // Example: the stored nickname is "Ann". Choosing "Bob" makes the names differ and shows
        // the button; choosing "Ann" again makes both fields match and hides it. TextUtils.equals
        // treats two nulls as equal.
        UserInfo userInfo = EverStarApplication.getUserInfo();
        if (this.gender == userInfo.getIntGender()
                && TextUtils.equals(this.nickName, userInfo.getNickName())) {
            mBtnSubmit.setVisibility(View.GONE);
        } else {
            mBtnSubmit.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_user_icon, R.id.rl_account, R.id.rl_nickname,
            R.id.rl_gender, R.id.rl_update_password, R.id.btn_submit})
    public void onClick(View v) {
        // The rl_account row is bound but matches no case, so a tap on it does nothing. The
        // btn_submit case falls into default, which only breaks.
        switch (v.getId()) {
            case R.id.rl_user_icon:
                // Passes the row tap on to the icon widget, so the whole row acts like the icon.
                mUserIcon.performClick();
                break;
            case R.id.rl_nickname:
                showNicknameDialog();
                break;
            case R.id.rl_gender:
                showGenderDialog();
                break;
            case R.id.rl_update_password:
                Register2Activity.start(this, false);
                break;
            case R.id.btn_submit:
                this.submit();
            default:
                break;
        }
    }

    /**
     * 选择性别
     */
    public void showGenderDialog() {
        new AlertDialog.Builder(this).setTitle("性别")
                .setItems(new CharSequence[]{"男", "女"},
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Turns the item index into the gender code: item 0 ("男") becomes
                                // 1 and item 1 ("女") becomes 0. That code then feeds
                                // UserInfo.Gender.fromValue for the label.
                                which = 1 - which;
                                if (gender != which) {
                                    gender = which;
                                }
                                mTvGender.setText(UserInfo.Gender
                                        .fromValue(gender).getDescription());
                                dialog.dismiss();
                                // Runs even when the same gender is picked again; the button then
                                // stays hidden unless the nickname changed.
                                updateSubmitButton();
                            }

                        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUserIcon != null) {
            mUserIcon.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The icon widget sees the result before super, so results of requests the widget started
        // reach it.
        mUserIcon.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onPreExecute prepares the progress dialog, doInBackground calls doUpdate to post the form,
     * and onPostExecute calls handleResult to apply the outcome. All values come from the
     * activity's fields, not from the task params.
     */
    public class UpdateUserInfoTask extends BaseTask<String, Void, Boolean> {
        LoadingDialog2 progressDialog;

        @Override
        protected void onPreExecute() {
            // Uses the activity reference held by the base class as the dialog's context.
            progressDialog = new LoadingDialog2(UserInfoActivity.this.activity);
            progressDialog.setMessage("正在修改...");
        }

        protected Boolean doUpdate(String... params) {
            String url = ApiUrls.getModifyInformationUrl();
            try {
                FormBody.Builder builder = new FormBody.Builder();
                // The form fields are: username, the phone number; phoneId, from initTmDeviceId;
                // gender, the int as a decimal string (1 gives "1"); and name, the pending
                // nickname.
                builder.add(
                        "username",
                        EverStarApplication.getUserInfo()
                                .getPhoneNum())
                        .add("phoneId",
                                EverStarApplication
                                        .getUserInfo()
                                        .initTmDeviceId())
                        .add("gender", "" + gender)
                        .add("name", nickName);
                String json = NetUtil.getInstance().postForm(
                        url, builder);
                LogUtil.log(UserInfoActivity.class, json);

                // Code.isSuccess decides success from the response body. Any exception while
                // building, posting or checking is logged, and null is returned instead.
                return Code.isSuccess(json);
            } catch (Exception e) {
                LogUtil.error(UserInfoActivity.class, e);
            }
            return null;
        }

        protected void handleResult(Boolean result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // null (an exception) and false (a rejected response) both go to the failure branch.
            if (result != null && result) {
                // Writes the pending values into UserInfo.getInstance(), calls
                // updateUserInfoAndNotify, then closes the screen.
                UserInfo userInfo = UserInfo.getInstance();
                userInfo.setGender(gender);
                userInfo.setNickName(nickName);
                userInfo.updateUserInfoAndNotify();
                finish();
            } else {
                ToastUtil.show("修改失败，请稍候再试", Toast.LENGTH_SHORT);
                // Restores the stored values, so pending equals stored and updateSubmitButton
                // hides the button.
                loadUserInfo();
                updateSubmitButton();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return doUpdate(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }
    }
}
