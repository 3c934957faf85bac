/*
 * Logs a user in, applies the outcome to the shared UserInfo and EventBus, and then reports it to
 * a LoginCallback. requestLogin posts the credentials and returns the reply text or null.
 * parseLoginResult maps that reply to a LoginResult; along the way it fetches user info, sets the
 * VIP level, posts sticky session events and, for auto login, syncs local data. handleLoginResult
 * then calls the matching callback and onLoginFinished unless cancel() came first, and
 * onLoginStart fires in onPreExecute before the request.
 */
package com.tellenix.task;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.callback.Cancelable;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.network.task.BaseTask;
import com.tellenix.sync.ObtainVideoPlayInfoTask;
import com.tellenix.sync.RegisterPushChannelTask;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.tools.UserDataSync;

import java.io.Serializable;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class UserLoginTask extends BaseTask implements Cancelable {
    public static final String TAG = "UserLoginTask";
    private Credentials credentials;
    private LoginCallback listener;
    /**
     * When true, a successful login also syncs topics, exercises, video play info and the push
     * channel.
     */
    private boolean autoLogin = false;
    /**
     * volatile, so a cancel() from another thread is seen when handleLoginResult checks it.
     */
    private volatile boolean cancelled = false;


    public UserLoginTask(Context context, Credentials credentials, LoginCallback listener) {
        this.credentials = credentials;
        this.listener = listener;
    }

    /**
     * autoLogin can be set only through this constructor; the other constructor leaves it false.
     */
    public UserLoginTask(Context context, Credentials credentials, LoginCallback listener, boolean autoLogin) {
        this.listener = listener;
        this.credentials = credentials;
        this.autoLogin = autoLogin;
    }

    private LoginResult parseLoginResult(String resultStr) {
        UserInfo userInfo = UserInfo.getInstance();
        LoginResult loginResult = LoginResult.NetError;
        // A null or empty reply stays NetError, and any text that is not all digits is a
        // ServiceError.
        if (!TextUtils.isEmpty(resultStr)) {
            if (!TextUtils.isDigitsOnly(resultStr)) {
                loginResult = LoginResult.ServiceError;
            } else {
                // A digit string beyond int range makes Integer.valueOf throw
                // NumberFormatException, and this method does not catch it.
                Integer loginStatus = Integer.valueOf(resultStr.trim());
                boolean vipLogin = loginStatus == LoginCodes.CODE_VIP;
                boolean validStatus = loginStatus == LoginCodes.CODE_SUCCESS || vipLogin;
                // Only success and VIP replies fetch user info; if the fetch fails, the status
                // becomes -1, a value the server cannot produce because a minus sign fails
                // isDigitsOnly.
                if (validStatus) {
                    //登录成功之后,立刻去下载下用户信息
                    boolean downloadResult = UserInfo.getUserInfoFromServer(credentials.getUsername(), credentials.getPassword(),
                            vipLogin);
                    if (!downloadResult) {
                        loginStatus = LoginCodes.CODE_DOWNLOAD_USER_INFO_ERROR;
                    }
                }
                // Example: "7847" with a successful fetch sets VIP level 9, runs onLoginSucceeded
                // and then posts the sticky ISVIP event; a code outside this switch, such as "42",
                // stays NetError.
                switch (loginStatus) {
                    case LoginCodes.CODE_SUCCESS:
                        userInfo.setVIPLevel("0");
                        loginResult = LoginResult.Success;
                        onLoginSucceeded(userInfo);
                        break;
                    case LoginCodes.CODE_VIP:
                        userInfo.setVIPLevel("9");
                        loginResult = LoginResult.VIP;
                        onLoginSucceeded(userInfo);
                        EventBus.getDefault().postSticky(LoginEvent.ISVIP);
                        UserInfo.getInstance().setBecomeTopicVipAndNotify();
                        break;
                    // Only these three outcomes log the user out; network and login errors leave
                    // the session as it is.
                    case LoginCodes.CODE_AUDITION_INVALID:
                        logoutUser(userInfo);
                        loginResult = LoginResult.AudtionAccountInvalid;
                        break;
                    case LoginCodes.CODE_ILLEGAL:
                        logoutUser(userInfo);
                        loginResult = LoginResult.Illegal;
                        break;
                    case LoginCodes.CODE_USER_NOT_EXISTS:
                        logoutUser(userInfo);
                        loginResult = LoginResult.UserNotExists;
                        break;
                    case LoginCodes.CODE_NET_ERROR:
                        loginResult = LoginResult.NetError;
                        break;
                    case LoginCodes.CODE_LOGIN_ERROR:
                        loginResult = LoginResult.LoginError;
                        break;
                    case LoginCodes.CODE_DOWNLOAD_USER_INFO_ERROR:
                        loginResult = LoginResult.DownloadUserInfoError;
                        break;
                }
            }

        }
        return loginResult;
    }

    private String requestLogin() {
        String result = null;
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("username",
                    credentials.getUsername()).
                    add("password", credentials.getPassword())
                    .add("meId", credentials.getMeId())
                    .add("productType", AppProductManager.getCurrentProduct().getProductType());
            String url = "https://mobile.learnapp.example/mobileUser/login.do";
            result = NetUtil.getInstance().post2(url, builder.build());
            LogUtil.logInfo(TAG, "login result:" + result);
        } catch (Exception exp) {
            LogUtil.logError(TAG, exp);
        }
        // Any exception while building or sending the request is logged and yields null, which
        // parses as NetError.
        return result;
    }

    private void logoutUser(UserInfo userInfo) {
        userInfo.logout(0);
        EventBus.getDefault().postSticky(SessionEvent.Logout);
    }

    /**
     * 自动登录时同步本地数据
     */
    private void refreshLocalData() {
        if (autoLogin) {
            UserDataSync.downloadTopicData();
            UserDataSync.downloadExerciseData();
            new ObtainVideoPlayInfoTask().syncVideoPlayInfo();
            new RegisterPushChannelTask().registerPushChannel();
        }
    }

    private void onLoginSucceeded(UserInfo userInfo) {
        // The Login event is posted and local data refreshed before observers are told, and the
        // remember flag is passed to them.
        EventBus.getDefault().postSticky(SessionEvent.Login);
        refreshLocalData();
        userInfo.notifyAllObserverLogin(credentials.isRemember());
    }

    protected LoginResult loginInBackground(Void... params) {
        String responseString = requestLogin();
        return parseLoginResult(responseString);
    }

    protected void handleLoginResult(LoginResult loginResult) {
        super.onPostExecute(loginResult);
        // A cancelled task skips every callback, including onLoginFinished, even though
        // parseLoginResult has already updated UserInfo and posted events.
        if (isCancel()) return;
        if (listener != null) {
            // ServiceError has no case here, so its only callback is onLoginFinished(false).
            switch (loginResult) {
                case Success:
                    listener.onLoginSuccess();
                    break;
                case VIP:
                    // A VIP login gets onLoginSuccess first and then onVip.
                    listener.onLoginSuccess();
                    listener.onVip();
                    break;
                case UserNotExists:
                    listener.onUserNotExists();
                    break;
                case NetError:
                    listener.onNetError();
                    break;
                case LoginError:
                    listener.onLoginError();
                    break;
                case Illegal:
                    listener.onIllegal();
                    break;
                case AudtionAccountInvalid:
                    listener.onAuditionInvalid();
                    break;
                case DownloadUserInfoError:
                    listener.onDownloadUserInfoError();
                    break;
            }
        }
        if (listener != null) {
            // Only Success and VIP count as a successful finish.
            if (loginResult == LoginResult.Success || loginResult == LoginResult.VIP) {
                listener.onLoginFinished(true);
            } else {
                listener.onLoginFinished(false);
            }
        }
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loginInBackground();
    }

    @Override
    public boolean isCancel() {
        return cancelled;
    }

    @Override
    protected void onPostExecute(Object value) {
        handleLoginResult((LoginResult) value);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) listener.onLoginStart();
    }

    public enum LoginResult {
        Success,
        VIP,
        UserNotExists,
        Illegal,
        NetError,
        ServiceError,
        LoginError,
        AudtionAccountInvalid,
        DownloadUserInfoError,//下载用户信息失败
    }

    /**
     * Posted as sticky events, so a subscriber that registers later still receives the most recent
     * one.
     */
    public enum SessionEvent {
        Login,
        Logout
    }

    public enum LoginEvent {
        ISVIP //是VIP用户
    }

    /**
     * 登录结果监听器
     */
    public abstract static class LoginCallback {
        /**
         * Each method here has an empty default body, so subclasses override only the outcomes
         * they handle.
         */
        public void onLoginSuccess() {
        }

        public void onLoginFinished(boolean lognSuccess) {
        }

        public void onAuditionInvalid() {

        }

        public void onIllegal() {

        }

        public void onLoginStart() {

        }

        public void onLoginError() {

        }

        public void onUserNotExists() {

        }

        public void onVip() {

        }

        public void onNetError() {

        }

        public void onDownloadUserInfoError() {
        }
    }

    /**
     * Compared against the parsed server reply; CODE_DOWNLOAD_USER_INFO_ERROR is only ever
     * assigned locally.
     */
    interface LoginCodes {
        int CODE_LOGIN_ERROR = 3572;
        int CODE_VIP = 7847;
        int CODE_SUCCESS = 27847;
        int CODE_AUDITION_INVALID = 1234;
        int CODE_ILLEGAL = 4294;
        int CODE_USER_NOT_EXISTS = 6687;
        int CODE_NET_ERROR = 500;
        int CODE_DOWNLOAD_USER_INFO_ERROR = -1;
    }

    public static class Credentials implements Serializable {
        String username;
        String password;
        String meId;
        private boolean remember;

        public Credentials(String username, String password, String meId) {
            this.username = username;
            this.password = password;
            this.meId = meId;
        }

        /**
         * Returns this so it can be chained after the constructor; on success the flag is passed
         * to notifyAllObserverLogin.
         */
        public Credentials setRemember(boolean remember) {
            this.remember = remember;
            return this;
        }

        public boolean isRemember() {
            return remember;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getMeId() {
            return meId;
        }
    }
}
