/*
 * Fetches ranking data for wrong answers and favourites of the current product and stores each
 * list in the local database. The reply must parse with code "200". Each non-empty list is
 * converted from its #-separated form to a comma-separated one and saved only when the inherited
 * isNumberList check accepts it.
 */
package com.tellenix.sync;

import android.text.TextUtils;

import com.tellenix.bean.WrongSetAndCollections;
import com.tellenix.database.DBAdapter;
import com.tellenix.enumerate.TopicNetRankType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.task.NumberListTask;
import com.tellenix.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

/**
 * 现用于获取练习错题和习题收藏排行榜
 */
public class ObtainTopicRankingTask extends NumberListTask {
    public static final String TAG = "ObtainTopicRankingDataRunnable";

    private String toCommaSeparated(String numberList) {
        if (TextUtils.isEmpty(numberList)) {
            return null;
        }

        // Removing #@@ before replacing # matters: 12#34#56#@@ becomes 12#34#56 and then 12,34,56,
        // while the other order would leave ,@@ behind.
        return numberList.replace("#@@", "").replace("#", ",");
    }

    private void saveWrongSetRanks(String wrongs) {
        String wrongLists = toCommaSeparated(wrongs);
        if (isNumberList(wrongLists)) {
            DBAdapter.saveNetRank(EverStarApplication.getInstance(), TopicNetRankType.WrongSetRank, wrongLists);
        }
    }

    private void saveCollectRanks(String favorites) {
        String collectLists = toCommaSeparated(favorites);
        if (isNumberList(collectLists)) {
            DBAdapter.saveNetRank(EverStarApplication.getInstance(), TopicNetRankType.CollectRank, collectLists);
        }
    }

    @Override
    public void run() {

        try {
            String rankingDatasUrl = ApiUrls.getRankingDatasUrl(
                    AppProductManager.getCurrentProduct().getProductType());
            String result = NetUtil.getInstance()
                    .loadString(NetUtil.CachePolicy.NetOnly, rankingDatasUrl);
            // An empty reply ends the run with nothing saved.
            if (TextUtils.isEmpty(result))
                return;
            WrongSetAndCollections wrongSetAndCollections = WrongSetAndCollections.fromJson(result);
            // The code is compared as the string "200"; favourites and wrongs are saved
            // independently, so one empty list does not block the other.
            if (wrongSetAndCollections != null && TextUtils.equals(wrongSetAndCollections.getCode(), "200")) {
                String favorites = wrongSetAndCollections.getFavorites();
                if (!TextUtils.isEmpty(favorites)) {
                    saveCollectRanks(favorites);
                }

                String wrongs = wrongSetAndCollections.getWrongs();
                if (!TextUtils.isEmpty(wrongs)) {
                    saveWrongSetRanks(wrongs);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }

    }
}
