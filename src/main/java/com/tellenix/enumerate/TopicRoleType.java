/*
 * Defines the access roles of a topic chapter, each with an integer code and label. Also keeps a
 * per-chapter share-unlock counter in a private SharedPreferences file named after this class,
 * under keys of the form "Share2Unlockcount" plus the id. addShareCountInSp increments a counter
 * and can post the chapter to the server on a new thread. getTopicRoleHistoryFromRomete downloads
 * the server counts and overwrites the local ones, getShareCountInsp reads a count, and
 * clearTopicRoleHistory empties the file.
 */
package com.tellenix.enumerate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tellenix.api.ApiUrls;
import com.tellenix.bean.TopicRoleInfo;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ThreadUtil;

import java.util.List;

import okhttp3.FormBody;

public enum TopicRoleType {
    Default(0, "默认"),
    Free(1, "免费"),
    Share(2, "解锁"),
    Taste(3, "体验"),
    Pay(4, "购买"),
    VIP(5, "已购买"),

    ;

    public static final String TAG = "TopicRoleType";
    private int value;
    private String valueStr;

    TopicRoleType(int value, String valueStr) {
        this.value = value;
        this.valueStr = valueStr;
    }

    public int getValue() {
        return value;
    }

    public String getValueStr() {
        return valueStr;
    }

    /**
     * Codes 1 to 4 map to their roles; 0, 5 and any other code give Default, so VIP is never
     * returned. Example: 3 gives Taste, 5 gives Default.
     */
    public static TopicRoleType convertTopicRole(int topicRole) {
        if (topicRole == Share.getValue()) {
            return Share;
        } else if (topicRole == Free.getValue()) {
            return Free;
        } else if (topicRole == Taste.getValue()) {
            return Taste;
        } else if (topicRole == Pay.getValue()) {
            return Pay;
        } else {
            return Default;
        }
    }

    /**
     * 清空数据
     */
    public static void clearTopicRoleHistory(Context context) {
        SharedPreferences share = context.getSharedPreferences(TopicRoleType.class.getSimpleName(), Context.MODE_PRIVATE);
        // Removes every key in the file, so all chapter counters go back to 0.
        share.edit().clear().apply();
    }

    public static void addShareCountInSp(Context context, int chapterId, boolean needSyncToRemote) {
        try {
            SharedPreferences share = context.getSharedPreferences(TopicRoleType.class.getSimpleName(), Context.MODE_PRIVATE);
            // Example: chapter 12 with a stored value of 2 writes 3 under "Share2Unlockcount12"; a
            // missing key counts as 0 and becomes 1.
            int sCount = share.getInt("Share2Unlockcount" + chapterId, 0);
            share.edit().putInt("Share2Unlockcount" + chapterId, sCount + 1).apply();
            final UserInfo userInfo = UserInfo.getInstance();
            //上传到后台，使得后台标记为解锁
            if (userInfo.hasLogin() && needSyncToRemote) {
                ThreadUtil.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        FormBody.Builder form = new FormBody.Builder();
                        form.add("productType", ApiUrls.getCurrentProductType());
                        form.add("chapterId", "" + chapterId);
                        NetUtil.getInstance().postForm(ApiUrls.getShareCPrefixUrl(userInfo.getPhoneService()), form);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the count instead of adding to it; test ids and chapter ids share one key prefix, so
     * equal numbers write to the same entry.
     */
    public static void addShareCountInSp(Context context, int testId, int count) {
        SharedPreferences share = context.getSharedPreferences(TopicRoleType.class.getSimpleName(), Context.MODE_PRIVATE);
        share.edit().putInt("Share2Unlockcount" + testId, count).apply();
    }

    /**
     * Same effect as the count-setting overload of addShareCountInSp.
     */
    public static void clearShareCountInSp(Context context, int testId, int count) {
        SharedPreferences share = context.getSharedPreferences(TopicRoleType.class.getSimpleName(), Context.MODE_PRIVATE);
        // Sets this chapter's stored count to the given value.
        share.edit().putInt("Share2Unlockcount" + testId, count).apply();
    }

    /**
     * 分享解锁的试题条数
     */
    public static int getShareCountInsp(Context context, int chapterId) {
        SharedPreferences share = context.getSharedPreferences(TopicRoleType.class.getSimpleName(), Context.MODE_PRIVATE);
        // Returns 0 when no count was ever stored for this chapter.
        return share.getInt("Share2Unlockcount" + chapterId, 0);
    }

    /**
     * 从远端获取数据，并且更新进本地
     */
    public static void getTopicRoleHistoryFromRomete(Context context) {
        try {
            //获取远端的数据
            String res = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetOnly, ApiUrls.getShareCUrl(UserInfo.getInstance().getPhoneNum(), AppProductManager.getCurrentProduct().getProductType()));
            if (!TextUtils.isEmpty(res)) {
                TopicRoleInfo roleInfo = TopicRoleInfo.objectFromData(res);
                List<TopicRoleInfo.ListBean> roleInfoList = roleInfo.getList();
                if (!CollectionUtil.isEmpty(roleInfoList)) {
                    for (TopicRoleInfo.ListBean listBean : roleInfoList) {
                        String chapterId = listBean.getChapterId();
                        int count = listBean.getScount();
                        // Server counts replace local ones rather than adding to them; a
                        // non-numeric chapter id makes parseInt throw, which ends the loop and
                        // skips later entries.
                        addShareCountInSp(context, Integer.parseInt(chapterId), count);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged, leaving counters already written in place.
            LogUtil.e(TAG, e);
        }
    }
}
