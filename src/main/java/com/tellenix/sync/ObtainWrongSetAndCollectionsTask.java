/*
 * Downloads the signed-in user's wrong-answer set and favorites from the server and stores both
 * locally as lists of test ids. run builds the request URL from the application's user info and
 * product type, then fetches and parses the JSON reply. Only when the reply's code is "200" does
 * each non-empty id string pass through the inherited number-list check and split before being
 * written to the database. Favorites are saved before wrongs. Any exception is logged and
 * swallowed, so callers get no signal of failure.
 */
package com.tellenix.sync;

import android.text.TextUtils;

import com.tellenix.bean.WrongSetAndCollections;
import com.tellenix.database.DBAdapter;
import com.tellenix.api.ApiUrls;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.task.NumberListTask;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

public class ObtainWrongSetAndCollectionsTask extends NumberListTask {

    public static final String TAG = "ObtainWrongSetAndCollectionesRunnable";

    /**
     * 保存错题集
     */
    private void saveWrongs(String wrongTestIds) {
        // Strings that fail the inherited number-list check are dropped without a write, and an
        // empty split result is skipped as well.
        if (isNumberList(wrongTestIds)) {
            String[] testIds = splitNumberList(wrongTestIds);
            if (testIds != null && testIds.length != 0) {
                DBAdapter.saveWrongSet(EverStarApplication.getInstance(), testIds);
            }
        }
    }

    /**
     * 保存收藏
     */
    private void saveFavorites(String favoriteTestIds) {
        if (isNumberList(favoriteTestIds)) {
            String[] testIds = splitNumberList(favoriteTestIds);
            if (testIds != null && testIds.length != 0) {
                DBAdapter.saveFavorites(EverStarApplication.getInstance(), testIds);
            }
        }
    }


    /**
     * 获取错题集和收藏
     */
    @Override
    public void run() {
        try {
            UserInfo userInfo = EverStarApplication.userInfo;
            String url = ApiUrls.getUserDatasUrl(userInfo.getUsername(), userInfo.getTmDevice(), EverStarApplication.appProduct.getProductType());
            String response = NetUtil.getInstance(EverStarApplication.getInstance())
                    .loadString(NetUtil.CachePolicy.NetOnly, url);
            if (!TextUtils.isEmpty(response)) {
                WrongSetAndCollections wsAndCollections = WrongSetAndCollections.fromJson(response);
                // fromJson may return null. A missing object, or any code other than "200", leaves
                // both local sets untouched.
                if (wsAndCollections!=null&& TextUtils.equals(wsAndCollections.getCode(), "200")) {
                    String favoritesTestids = wsAndCollections.getFavorites();
                    if (!TextUtils.isEmpty(favoritesTestids)) {
                        saveFavorites(favoritesTestids);
                    }

                    String wrongTestids = wsAndCollections.getWrongs();
                    if (!TextUtils.isEmpty(wrongTestids)) {
                        saveWrongs(wrongTestids);
                    }

                }

            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }

    }


}
