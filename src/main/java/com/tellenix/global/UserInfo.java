/*
 * Holds the current user's account data as a process-wide singleton, saves it as JSON in shared
 * preferences and fans changes out to several listener lists. getInstance rebuilds the object from
 * the saved JSON and fills guest defaults. parseData merges JSON from storage or the server into
 * that same instance, and updateUserInfoAndNotify writes the JSON back and notifies. A username
 * that is empty or starts with guest counts as logged out, and getUsername then swaps in the
 * product's guest name. setApplication must run before getInstance or anything that reads
 * preferences or resources, since those go through the static context.
 */
package com.tellenix.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tellenix.api.ApiUrls;
import com.tellenix.bean.Code;
import com.tellenix.bean.God;
import com.tellenix.callback.UserInfoCallback;
import com.tellenix.check.SensitiveInfoChecker;
import com.tellenix.database.DBAdapter;
import com.tellenix.database.DefaultDatabase;
import com.tellenix.util.DeviceUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class UserInfo extends God {
    public static final String TAG = "UserInfo";
    /**
     * Values kept in VIPLevel; isVip only compares against TOPIC_VIP, and guest defaults and
     * logout use the same 0 as TOPIC_NOTVIP.
     */
    public static final String TOPIC_VIP = "9";
    public static final String TOPIC_NOTVIP = "0";

    private static volatile UserInfo instance;
    /**
     * Doubles as the phone number: getPhoneNum and setPhoneNum read and write this field.
     */
    public String username;
    private int code;
    private String password;
    private String VIPLevel;
    private String img;
    private String info;
    private String qq;
    private String tmDevice;
    private double integral;
    private String key;
    /**
     * The callback lists are transient, so Gson leaves them out of the saved JSON and of toString.
     */
    @Deprecated
    private transient List<UserInfoCallback> mChangeListeners = new ArrayList<UserInfoCallback>();
    private transient List<UserIconChangeListener> mOnUserIconChangeListeners = new ArrayList<UserIconChangeListener>();
    private transient List<UserLoginEventListener> mOnUserLoginEventListeners = new ArrayList<UserLoginEventListener>();
    private transient List<UserInfoChangeListener> mOnUserInfoChangeListeners = new ArrayList<UserInfoChangeListener>();
    private transient List<TopicVipStateChangeListener> mOnUserTopicVipStateChangeListeners = new ArrayList<TopicVipStateChangeListener>();
    private long id;
    private String name;
    private String phone, cs;
    private int gender;

    private UserInfo() {
    }

    /**
     * Static and set only by setApplication; Gson skips static fields, so it never appears in the
     * JSON.
     */
    private static Context mContext;

    public static void setApplication(Application application){
        mContext = application;
    }

    public interface UserIconChangeListener {
        void onUserIconChanged(String iconUrl);
    }

    public interface TopicVipStateChangeListener {
        void onBecomeTopicVip();
    }


    public interface UserLoginEventListener {
        void onLogin(UserInfo userInfo,boolean isOtherAccountLogin);

        int REASON_0 = 0;
        int REASON_1 = 1;
        int REASON_2 = 2;

        /**
         * Marks the reason ints passed to onLogout for tooling only; with source retention it has
         * no effect at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface RetentionSourceAnnotation {

        }

        void onLogout(@RetentionSourceAnnotation int reason);
    }

    public interface UserInfoChangeListener {
        void onUserInfoChanged(UserInfo userInfo);
    }

    /**
     * Hashes the string's bytes in the platform default charset, writes each digest byte as two
     * lowercase hex digits and keeps the first 16 characters, that is the first 8 bytes. Returns
     * an empty string if MD5 is unavailable; a null input throws.
     */
    public static String Md5(String plainText) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so -1 is shifted to 255 and prints ff, while 10 gets a
                // padding zero and prints 0a.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
            result = result.substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logException(UserInfo.class.getSimpleName(), e);
        }
        return result;
    }

    /**
     * instance is assigned before parseData because parseData writes into the static instance. A
     * failing parse of the saved JSON is only logged. Afterwards an empty phone or password falls
     * back to the guest name and an empty VIP level to 0.
     */
    public static UserInfo getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    instance = new UserInfo();
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    String UserInfo = sharedPreferences.getString("UserInfo",
                            "");
                    LogUtil.logMessage(TAG, "getUserInfoFromSP:" + (TextUtils.isEmpty(UserInfo) ? "empty" : "found"));
                    if (!TextUtils.isEmpty(UserInfo)) {
                        try {
                            parseData(UserInfo);
                        } catch (Exception e) {
                            LogUtil.logException(TAG, e);
                        }
                    }
                    String guestName = AppProductManager.getCurrentProduct()
                            .getGuestUserName();
                    instance.setPhoneNum(TextUtils.isEmpty(instance.getPhoneNum()) ? guestName
                            : instance.getPhoneNum());
                    instance.setPassword(TextUtils.isEmpty(instance.getPassword()) ? guestName
                            : instance.getPassword());
                    instance.setVIPLevel(TextUtils.isEmpty(instance.getVIPLevel()) ? "0" : instance.getVIPLevel());
                }
            }
        }
        return instance;
    }

    /**
     * True only for a string of exactly eight digits that starts with the fixed four-digit prefix;
     * extra digits, letters or spaces make it false.
     */
    public static boolean isAuditionAccount(String phoneNumber) {
        Pattern pattern = Pattern.compile("^2016[0-9]{4}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * Returns true only when the network-only reply is non-empty and Code.isSuccess accepts it;
     * any exception yields false. On success the reply is merged first, then VIP level, phone and
     * password are overwritten from the arguments, so those three never come from the reply. The
     * result is then saved and listeners are told.
     */
    public static boolean getUserInfoFromServer(final String phoneNum, String password,
                                                final boolean isVip) {
        boolean result = false;
        LogUtil.logMessage(TAG, "getUserInfoFromServer");
        try {
            String returnString = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetOnly, ApiUrls.getXtkUserProfessionV2Url(phoneNum, AppProductManager.getCurrentProduct().getProductType()));
            if (!TextUtils.isEmpty(returnString) && Code.isSuccess(returnString)) {
                UserInfo userInfo = UserInfo.getInstance();
                UserInfo.parseData(returnString);// 将json数据转换成UserInfo对象
                userInfo.setVIPLevel(isVip ? UserInfo.TOPIC_VIP : UserInfo.TOPIC_NOTVIP);
                userInfo.setPhoneNum(phoneNum);
                userInfo.setPassword(password);
                userInfo.updateUserInfoAndNotify();
                result = true;
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
        return result;
    }


    @Deprecated
    private void notifyAllObserverLogout() {
        if (!mChangeListeners.isEmpty()) {
            EverStarApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mChangeListeners.size(); i++) {
                        UserInfoCallback anInt = mChangeListeners.get(i);
                        anInt.onLogout();
                    }
                }
            });
        }
    }

    /**
     * Deprecated callbacks receive onLogin with this instance, while icon listeners receive the
     * new url; the second post is made even when the icon list is empty.
     */
    private void notifyAllObserverUserIconChange(final String iconUrl) {
        if (!mChangeListeners.isEmpty()) {
            EverStarApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mChangeListeners.size(); i++) {
                        UserInfoCallback anInt = mChangeListeners.get(i);
                        anInt.onLogin(UserInfo.this);
                    }
                }
            });
        }
            EverStarApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (UserIconChangeListener listener : mOnUserIconChangeListeners) {
                        listener.onUserIconChanged(iconUrl);
                    }
                }
            });
    }


    /**
     * isNew is passed to login listeners as isOtherAccountLogin; deprecated callbacks get
     * onUserUpdate instead.
     */
    public void notifyAllObserverLogin(final boolean isNew) {
        if (!mChangeListeners.isEmpty()) {
            EverStarApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mChangeListeners.size(); i++) {
                        UserInfoCallback anInt = mChangeListeners.get(i);
                        anInt.onUserUpdate(UserInfo.this);
                    }
                }
            });
        }
            EverStarApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (UserLoginEventListener listener : mOnUserLoginEventListeners) {
                        listener.onLogin(UserInfo.this,isNew);
                    }
                }
            });
    }

    /**
     * Called after each save; deprecated callbacks get onUserSaved and change listeners get
     * onUserInfoChanged with this instance.
     */
    private void notifyAllObserverUserInfoUpdate() {
        if (!mChangeListeners.isEmpty()) {
            EverStarApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mChangeListeners.size(); i++) {
                        UserInfoCallback anInt = mChangeListeners.get(i);
                        anInt.onUserSaved(UserInfo.this);
                    }
                }
            });
        }
            EverStarApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (UserInfoChangeListener listener : mOnUserInfoChangeListeners) {
                        listener.onUserInfoChanged(UserInfo.this);
                    }
                }
            });
    }

    /**
     * 将json数据解析后写入当前实例，账号、密码和VIP等级仅在非空时覆盖
     *
     * @param value json格式的数据
     */
    public static void parseData(String value) {
        // Gson builds a throwaway object. An empty string gives null and is ignored, while
        // malformed JSON throws to the caller, which getInstance and getUserInfoFromServer catch.
        Gson gson = new Gson();
        UserInfo di = gson.fromJson(value, UserInfo.class);
        if (di != null) {
            // getPhoneNum goes through getUsername, so JSON without a logged-in username yields
            // the product's guest name here, which then replaces the current username when
            // non-empty.
            String phone = di.getPhoneNum();
            if (!TextUtils.isEmpty(phone))
                instance.setPhoneNum(phone);

            String password = di.getPassword();
            if (!TextUtils.isEmpty(password))
                instance.setPassword(password);

            String vipLevel = di.getVIPLevel();
            if (!TextUtils.isEmpty(vipLevel)) {
                instance.setVIPLevel(vipLevel);
            }
            // Assigned directly instead of through setImg, which would save and notify icon
            // listeners in the middle of parsing. Every field from here on is always overwritten,
            // so a key missing from the JSON clears it to null or 0.
            instance.img = di.getImg();
            instance.setInfo(di.getInfo());
            instance.setQq(di.getQq());
            instance.setIntegral(di.getIntegral());
            instance.setKey(di.getKey());

            instance.setId(di.getId());

            // The getters on the parsed object replace an empty service value with the fallback
            // string resource, so an absent value arrives here as that resource text.
            instance.setCs(di.getServiceQQ());
            instance.setPhone(di.getServicePhoneNum());

            instance.setNickName(di.getNickName());
            // A missing gender parses as 0, which getGender maps to Female.
            instance.setGender(di.getIntGender());
        }
    }

    /**
     * Only when no JSON is saved and the UserInfo table exists, it takes phone, password and VIP
     * level from positions 0, 1 and 2 of the stored row; nothing is saved back or announced.
     */
    public void obtainUserInfoFromDb() {
        if (TextUtils.isEmpty(mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("UserInfo", ""))){
            DefaultDatabase dl = new DefaultDatabase(mContext);
            if (dl.tableIsExist("UserInfo")) {
                String[] userInfo = DBAdapter.getUserInfo(mContext);
                instance.setPhoneNum(userInfo[0]);
                instance.setPassword(userInfo[1]);
                instance.setVIPLevel(userInfo[2]);
            }
        }
    }


    public int getCode() {
        return code;
    }

    /**
     * Same value as getUsername, including its guest-name substitution.
     */
    public String getPhoneNum() {
        return getUsername();
    }

    public void setPhoneNum(String phoneNum) {
        this.username = phoneNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The reset runs first, so the guest state is already saved and info and deprecated listeners
     * already have their posts queued before the onLogout post.
     */
    public void logout(@UserLoginEventListener.RetentionSourceAnnotation int reason) {
        resetUserInfo();
        EverStarApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (UserLoginEventListener listener : mOnUserLoginEventListeners) {
                    listener.onLogout(reason);
                }
            }
        });
    }

    /**
     * Writes the guest name into username, password and tmDevice, 0 into VIP level, 1 (Male) into
     * gender and 0 into id; code and the two service fields keep their values. img is set directly
     * to skip setImg's icon notification.
     */
    private void resetUserInfo() {
        String guestName = AppProductManager.getCurrentProduct()
                .getGuestUserName();
        instance.setPhoneNum(guestName);
        instance.setPassword(guestName);
        instance.setTmDevice(guestName);
        instance.setVIPLevel("0");

        instance.img = "";
        instance.setIntegral(0);
        instance.setInfo("");
        instance.setQq("");
        instance.setKey("");
        instance.setNickName("");
        instance.setGender(1);
        instance.setId(0L);
        updateUserInfoAndNotify();
        notifyAllObserverLogout();
        LogUtil.logMessage(TAG, "resetUserInfo");
    }

    /**
     * Uses the MAC address only when the preference flag is on and the address is non-empty,
     * otherwise the device id. Either is reduced to a 16-character hash, and a p prefix makes it
     * 17 characters when DeviceUtil asks for one.
     */
    public String initTmDeviceId() {
        final String macAddress;
        if (SpUtil.getBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", false)) {
            macAddress = DeviceUtil.getMacAddress();
            Log.d(TAG, "user mac Address");
        } else {
            macAddress = null;
        }
        String guestName;
        if (TextUtils.isEmpty(macAddress)) {
            guestName = Md5(DeviceUtil.getDeviceId(mContext));
        } else {
            guestName = Md5(macAddress);
        }

        if (DeviceUtil.usePrefixedDeviceId(mContext)) {
            guestName = 'p' + guestName;
        }
        return guestName;
    }


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
        updateUserInfoAndNotify();
        notifyAllObserverUserIconChange(img);
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Nullable
    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Has a side effect: for a logged-out user it overwrites username with the product's guest
     * name, so later reads see that value.
     */
    public String getUsername() {
        if (!hasLogin()) {
            username = AppProductManager.getCurrentProduct().getGuestUserName();
        }
        return username;
    }

    /**
     * Case-insensitive prefix check: Guest_1 and guest count as logged out, user01 as logged in,
     * and null or empty as logged out.
     */
    public boolean hasLogin() {
        return !TextUtils.isEmpty(username) && !username.toLowerCase().startsWith("guest");
    }

    /**
     * Recomputed on every call: a hashed device id when logged in, the guest name otherwise. It
     * stores the value on the singleton but returns this object's field, and the two agree when
     * called on the singleton.
     */
    public String getTmDevice() {
        if (instance.hasLogin()) {
            instance.setTmDevice(instance.initTmDeviceId());
        } else {
            instance.setTmDevice(AppProductManager.getCurrentProduct().getGuestUserName());
        }

        return tmDevice;
    }


    /**
     * Serializes through the inherited toJson and saves with apply, which writes in the
     * background; listeners are notified right away without waiting for the write.
     */
    public void updateUserInfoAndNotify() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("UserInfo", toJson()).apply();
        notifyAllObserverUserInfoUpdate();
        LogUtil.logMessage(TAG, "updateUserInfoAndNotify:" + username);
    }

    public void setTmDevice(String tmDevice) {
        this.tmDevice = tmDevice;
    }

    /**
     * 获取经过掩码的昵称<br>
     * 昵称通过检查时，对第4到第7位打码，否则原样返回
     */
    public String getSafeNickName() {
        if (SensitiveInfoChecker.isPhoneNumber(name))
            return SpanUtil.maskDigits(name, 4, 7);
        else
            return name;
    }

    public String getNickName() {
        return name;
    }

    public UserInfo setNickName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Scans every constant and keeps the match; a stored value other than 1, 0 or -1 gives
     * DontKnow.
     */
    public Gender getGender() {
        Gender mGender = Gender.DontKnow;
        for (int i = 0; i < Gender.values().length; i++) {
            if (Gender.values()[i].getValue() == this.gender) {
                mGender = Gender.values()[i];
            }
        }
        return mGender;
    }

    public int getIntGender() {
        return gender;
    }

    public UserInfo setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public enum Gender {
        Male(1, "男"), Female(0, "女"), DontKnow(-1, "未知");
        private final int value;
        private final String description;

        Gender(int value, String description) {
            this.value = value;
            this.description = description;
        }

        /**
         * Constant values are distinct, so at most one matches; fromValue(5) returns DontKnow.
         */
        public static Gender fromValue(int value) {
            Gender mGender = Gender.DontKnow;
            for (int i = 0; i < values().length; i++) {
                if (values()[i].getValue() == value) {
                    mGender = values()[i];
                }
            }
            return mGender;
        }

        public int getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }
    }

    public long getId() {
        return id;
    }

    public UserInfo setId(long id) {
        this.id = id;
        return this;
    }

    @Nullable
    public String getPhoneService() {
        return phone;
    }

    /**
     * Replaces an empty value with the string resource and keeps it in the field; getPhoneService
     * returns the raw value, which may be null.
     */
    public String getServicePhoneNum() {
        if(TextUtils.isEmpty(this.phone))
            phone = mContext.getString(R.string.about_tip_mailbox);
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Nullable
    public String getCs() {
        return cs;
    }

    /**
     * Same fallback as getServicePhoneNum with the same string resource; getCs returns the raw
     * value.
     */
    public String getServiceQQ() {
        if(TextUtils.isEmpty(this.cs)){
            this.cs = mContext.getString(R.string.about_tip_mailbox);
        }
        return this.cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public long getUserId() {
        return getId();
    }

    /**
     * TextUtils.equals treats null as unequal, so an unset level is not VIP.
     */
    public boolean isVip() {
        return TextUtils.equals(VIPLevel, TOPIC_VIP);
    }

    public String getVIPLevel() {
        return VIPLevel;
    }

    public void setVIPLevel(String VIPLevel) {
        this.VIPLevel = VIPLevel;
    }

    /**
     * Changes only the in-memory level; nothing reaches preferences until updateUserInfoAndNotify
     * runs.
     */
    public void setBecomeTopicVipAndNotify() {
        VIPLevel = UserInfo.TOPIC_VIP;
        EverStarApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (TopicVipStateChangeListener listener : mOnUserTopicVipStateChangeListeners) {
                    listener.onBecomeTopicVip();
                }
            }
        });

    }

    public void addUserTopicVipStateChangeListener(TopicVipStateChangeListener onTopicVipStateChangeListener) {
        mOnUserTopicVipStateChangeListeners.add(onTopicVipStateChangeListener);
    }

    public void removeUserTopicVipStateChangeListener(TopicVipStateChangeListener onTopicVipStateChangeListener) {
        mOnUserTopicVipStateChangeListeners.remove(onTopicVipStateChangeListener);
    }

    public void addLoginEventListener(UserLoginEventListener onUserLoginListener) {
        mOnUserLoginEventListeners.add(onUserLoginListener);
    }

    public void removeLoginEventListener(UserLoginEventListener onUserLoginListener) {
        mOnUserLoginEventListeners.remove(onUserLoginListener);
    }

    public void addUserInfoChangeListener(UserInfoChangeListener listener) {
        mOnUserInfoChangeListeners.add(listener);
    }

    public void removeUserINfoChangeListener(UserInfoChangeListener listener) {
        mOnUserInfoChangeListeners.remove(listener);
    }

    /**
     * @deprecated add UserInfoChangeListener instead.
     */
    @Deprecated
    public void addListener(UserInfoCallback listener) {
        mChangeListeners.add(listener);
    }

    public void removeListener(UserInfoCallback callback) {
        mChangeListeners.remove(callback);
    }

    /**
     * Gson output of this object, without the transient listener lists and static fields.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
