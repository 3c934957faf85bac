/*
 * Unbinds a phone number from an account. The background step loads the unbind URL for the
 * username and number and parses the reply into a numeric code. onResult then shows a confirm
 * dialog for each code. Subclasses supply onUnbindSuccess, which is passed as the action of the
 * success dialog.
 */
package com.tellenix.network.task;

import android.app.Activity;

import com.tellenix.api.ApiUrls;
import com.tellenix.bean.Code;
import com.tellenix.ui.activity.Register2Activity;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

public abstract class UnbindPhoneTask extends DialogTask<String, Void, Integer> {
    public final static String TAG = "UnbindTelephoneTask";
    private Activity activity;
    private final String username;
    private final String phoneNumber;

    public UnbindPhoneTask(Activity activity, String userName, String phoneNumber) {
        // This message replaces DialogTask's default loading text.
        super(activity, "正在解绑...");
        this.activity = activity;
        username = userName;
        this.phoneNumber = phoneNumber;
    }

    private void showTimeoutDialog() {
        AppDialogs.showConfirmDialog(activity, "", "网络超时，请连接网络", "确定", "", null);
    }

    @Override
    protected Integer runInBackground(String... objects) {
        // -1 marks both a null network reply and any exception while fetching or parsing, and
        // onResult treats it as a network timeout.
        int ret = -1;
        try {
            String url = ApiUrls.getUnbindUrl(username, phoneNumber);
            String result = NetUtil.getInstance(activity.getApplicationContext()).loadString(NetUtil.CachePolicy.NetOnly, url);
            if (null == result) {
                return -1;
            }
            Code code = new Code();
            code = code.jsonToObject(result);
            ret = code.getCode();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return ret;
    }

    public abstract void onUnbindSuccess();

    @Override
    protected void onResult(Integer ret) {
        // isCancel reads DialogTask's flag, which DialogTask.onPostExecute also checks before
        // calling onResult.
        if (isCancel()) {
            return;
        }
        if (ret == null || ret == -1) {
            showTimeoutDialog();
        } else {
            // Code 1 is success and 2 is handled like a timeout. 10 means the username does not
            // exist. 11 is a wrong password, with a button to Register2Activity. 12 means no
            // unbinds are left, and any other code shows a generic failure.
            switch (ret) {
                case 1:
                    AppDialogs.showConfirmDialog(activity, "", "手机解绑定成功！解绑次数有限，请不要频繁更换手机。", "马上登录", "确定", new Runnable() {
                        @Override
                        public void run() {
                            onUnbindSuccess();
                        }
                    });
                    break;
                case 2:
                    showTimeoutDialog();
                    break;
                case 10:
                    AppDialogs.showConfirmDialog(activity, "", "该用户名不存在，请重新注册", "确定", "", null);
                    break;
                case 11:
                    AppDialogs.showConfirmDialog(activity, "", "密码错误", "修改密码", "确定", new Runnable() {
                        @Override
                        public void run() {
                            Register2Activity.start(activity, false);
                        }
                    });
                    break;
                case 12:
                    AppDialogs.showConfirmDialog(activity, "", "手机解绑定次数已用完", "确定", "", null);
                    break;
                default:
                    AppDialogs.showConfirmDialog(activity, "", "手机解绑定失败", "确定", "", null);
            }
        }
    }


}
