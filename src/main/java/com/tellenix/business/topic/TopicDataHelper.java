/*
 * Static helpers that move quiz answer records between the local database, through
 * TopicDataOperater and DBAdapter, and the server, through NetUtil. The load methods read the last
 * saved progress JSON for a mode, and for most modes also a zone key. When nothing parses, they
 * build a fresh info object from the door-bell. The submit path posts the answers as a JSON array
 * and then saves them locally with the upload outcome, whether or not the post worked. The query
 * methods save the server's answers before they read topics by id. downloadUserAnswers stores
 * nothing while answers for that zone and mode are still unsynced, so pending answers have to go
 * out first through submitUnsyncedAnswers. Errors caught inside the try blocks are logged and
 * become null, 0, false or an empty map instead of being thrown.
 */
package com.tellenix.business.topic;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.Code;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.doorbell.topic.NetRankTopicDoorBell;
import com.tellenix.bean.doorbell.topic.SeekPstAndChSourceTDoorBell;
import com.tellenix.bean.topic.DailyTraningTestInfo;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.bean.topicInfo.DailyTrainingWrongSetInfo;
import com.tellenix.bean.topicInfo.ExamInfo;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.bean.topicInfo.LookUpNotesInfo;
import com.tellenix.bean.topicInfo.PracticeInfo;
import com.tellenix.bean.topicInfo.RedoWrongInfo;
import com.tellenix.bean.topicInfo.ReviewCollectionInfo;
import com.tellenix.bean.topicInfo.ViewRankInfo;
import com.tellenix.business.ResourceParser;
import com.tellenix.callback.ZoneProvider;
import com.tellenix.database.DBAdapter;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.api.ApiUrls;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.JsonUtil2;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整理做题相关的逻辑代码
 */
public class TopicDataHelper {

    /**
     * Tag that every catch block in this class passes to LogUtil.e, so their errors can be found
     * together in the log.
     */
    private static final String LOG_TAG = "TopicDataHelper";


    /**
     * 查找上次做到第几题。如果用户没做，永远就是0<br/>
     * 如果用户做过，则定位到最后一个已作答题目的位置。
     */
    public static int findLastAnsweredIndex(int oldIndex,
                                            List<TopicEntity> topicEntityList) {
        // Only a start index of 0 means no position was given; any other value is returned
        // unchanged, even one past the end of the list.
        if (oldIndex == 0) {
            // 如果没有列表或者空集合，使用当前位置
            if (CollectionUtil.isEmpty(topicEntityList)) {
                return 0;
            }

            // 如果原来在第一题，尝试找到最后一个不为空的题目
            for (int i = 0; i < topicEntityList.size(); i++) {
                // The loop does not break, so each answered topic overwrites oldIndex and the last
                // one wins: with answers at indexes 1 and 4 the result is 4. If nothing is
                // answered, it stays 0.
                if (!TextUtils.isEmpty(topicEntityList.get(i).getUserAnswer())) {
                    oldIndex = i;
                }
            }
        }
        return oldIndex;
    }


    /**
     * 保存自测记录到数据库，同时提交到服务器。
     * 返回提交到服务器后的返回码，如果没有成功提交，说明只是本地，但已经保存到了本地数据库。
     * 可以随后通过@{@link #downloadUserAnswers(Context, BaseTopicDoorBell)} 一起下载回来。
     */
    @StringRes
    public static int submitDailyTrainingItem(Context context, String testID, List<TopicEntity> questions, DailyTrainingItemBean dailyTrainingItemBean) {
        // The bean's duration is the limit in minutes that submitDailyTraining uses to cap the
        // reported time.
        return submitDailyTraining(context, testID, questions, TopicMode.DailyTrainingTest, dailyTrainingItemBean.getBeginTime(), dailyTrainingItemBean.getEndTime(), dailyTrainingItemBean.getDuration());
    }

    /**
     * 保存抽题模式做题记录到数据库，同时提交到服务器。
     * 返回提交到服务器后的返回码，如果没有成功提交，说明只是本地，但已经保存到了本地数据库。
     * 可以随后通过@{@link #downloadUserAnswers(Context, BaseTopicDoorBell)} 一起下载回来。
     */
    @StringRes
    public static int submitExtractModeTest(Context context, String testID, List<TopicEntity> questions, ExtractModeInfo extractModeInfo) {
        // A fixed 5000 is passed as the limit; it is scaled as minutes like any other duration
        // before it is compared with the elapsed time.
        return submitDailyTraining(context, testID, questions, TopicMode.ExtractMode, extractModeInfo.getBeginTime(), extractModeInfo.getEndTime(), 5000);
    }

    /**
     * 保存自测记录到数据库，同时提交到服务器。
     * 返回提交到服务器后的返回码，如果没有成功提交，说明只是本地，但已经保存到了本地数据库。
     * 可以随后通过@{@link #downloadUserAnswers(Context, BaseTopicDoorBell)} 一起下载回来。
     */
    @StringRes
    public static int submitDailyTraining(Context context, String testID, List<TopicEntity> questions, TopicMode topicMode,
                                          long beginTime, long endTime, long duration) {
        boolean uploadSuccess = false;
        // If anything in the try throws before code is assigned, 0 is returned, while the finally
        // block still saves the answers as not uploaded.
        int code = 0;
        try {
            // The submit URL is built from the current product type and the test id.
            final String url = ApiUrls.getSubmitTestUrl(EverStarApplication.getCurrentProduct()
                    .getProductType(), testID);

            // 提交的用时不超过规定时长（duration 以分钟计）
            long requestDuration = Math.min(60 * duration * 1000, endTime - beginTime);

            // The reported duration is in seconds and is the smaller of the limit and the elapsed
            // time: with duration 30 and 45 minutes elapsed, min(1,800,000, 2,700,000) ms gives
            // "1800".
            FormBody.Builder bodyBuilder = new FormBody.Builder()
                    .add("testId", testID)
                    .add("username", EverStarApplication.getUserInfo().getPhoneNum())
                    .add("productType", EverStarApplication.getCurrentProduct().getProductType())
                    .add("beginTime", "" + beginTime)
                    .add("endTime", "" + endTime)
                    .add("duration", "" + (requestDuration / 1000))
                    .add("answers", toAnswerJson(questions, topicMode));
            String result = NetUtil.getInstance().post(url, bodyBuilder.build());
            uploadSuccess = Code.isSuccess(result);
            // An empty response can't be parsed, so it maps directly to the dt_nocode string
            // resource.
            if (TextUtils.isEmpty(result)) {
                code = R.string.dt_nocode;
            } else {
                // Any non-empty response is turned into a string resource id by
                // Code.convertCode4DailryTraning, and that id is what the caller gets back.
                code = Code.convertCode4DailryTraning(result);
            }
            // The upload counts as accepted only when the mapped code is the dt_code1_success
            // resource; any other code is treated as local only.
            if (code == R.string.dt_code1_success) {
                uploadSuccess = true;
            } else {
                uploadSuccess = false;
            }
            LogUtil.d("submitDailyTraning", "result:" + result);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        } finally {

            // Because this runs in finally, the answers are saved locally on success, on a
            // rejected upload and on an exception, and the upload outcome is passed along with
            // them.
            TopicDataOperater.saveAnswers(context, questions, topicMode, uploadSuccess);
        }
        return code;
    }

    /**
     * 把当前用户的做题记录保存到数据库。<br/>
     * 具体根据传入的@{@link BaseTopicDoorBell}参数有所区别。<br/>
     *
     * @return 返回本次保存的记录行数
     */
    public static long saveTopicAnswers(Context context,
                                        ArrayList<TopicEntity> questions, BaseTopicDoorBell topicDoorBell) {
        // This only delegates; the door-bell decides how TopicDataOperater stores the rows, and
        // the row count comes back unchanged.
        return TopicDataOperater.saveAnswers(context, questions, topicDoorBell);
    }

    /**
     * 从服务器获取自测题目列表以及用户做过的答案
     *
     * @param testID  自测id
     */
    private static DailyTraningTestInfo requestDailyTrainingTest(Context context,
                                                                 final String testID, TopicMode topicMode) {
        DailyTraningTestInfo result = null;
        try {
            // The mode's server id goes into the URL, which is how one request method serves both
            // daily training and extract mode tests.
            final String url = ApiUrls.getTestQuestionsUrl(EverStarApplication.getCurrentProduct()
                            .getProductType(), testID,
                    EverStarApplication.getUserInfo().getPhoneNum(),
                    topicMode.getServerId());
            String testResult = NetUtil.getInstance().getString(NetUtil.CacheMode.NetFirst, url);
            if (!TextUtils.isEmpty(testResult) || Code.isSuccess(testResult)) {
                // If parsing throws, the catch below logs it and the method returns null.
                result = DailyTraningTestInfo.objectFromData(testResult);
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        }
        return result;
    }

    /**
     * 该方法会先试图把上次的结果转换成为@{@link DailyTrainingInfo}，失败才新建一个
     */
    public static DailyTrainingInfo loadDailyTrainingInfo(Context context,
                                                          DailyTrainingDoorBell bell) {
        // 获取上次做题的记录， 可能是没做过，也可能是自测模拟测试记录
        String result = TopicDataOperater.getLastDoTopicInfoJsonByZone(null, bell.getTopicMode(),
                "" + bell.getTestId());

        // The lookup is keyed by the mode and the test id as a string; a null parse result means
        // no usable saved progress, and a new record is built from the bell.
        DailyTrainingInfo lastInfo = JsonUtil2.fromJson(result, DailyTrainingInfo.class);
        if (null == lastInfo) {
            // 新建一条做测试记录
            lastInfo = new DailyTrainingInfo(bell);
        }
        return lastInfo;
    }

    /**
     * 按测试ID读取上次的@{@link DailyTrainingInfo}，没有记录时返回null
     */
    public static DailyTrainingInfo loadDailyTrainingInfoById(Context context,
                                                              TopicMode topicMode, String testID) {

        // The key is the same mode and test id that loadDailyTrainingInfo uses, so both read the
        // same record; unlike that method, this one returns null when nothing is saved.
        String result = TopicDataOperater.getLastDoTopicInfoJsonByZone(null, topicMode, testID);
        DailyTrainingInfo info = JsonUtil2.fromJson(result, DailyTrainingInfo.class);


        return info;
    }

    /**
     * 该方法会先试图把上次的结果转换成为@{@link ExamInfo}，失败才新建一个
     */
    public static ExamInfo loadExamInfo(Context context, BaseTopicDoorBell bell) {
        // 获取上次做题的记录，可能是没做过，也可能是模拟考试记录
        String result = TopicDataOperater.getLastDoTopicInfoJsonByZone(context, bell.getTopicMode(),
                "" + ((HasChapterTopicDoorBell) bell).getChapterId());
        // The bell was cast to HasChapterTopicDoorBell to get the chapter id key, so callers must
        // pass a chapter bell or the cast throws ClassCastException.
        ExamInfo lastProgressInfo = JsonUtil2.fromJson(result, ExamInfo.class);
        if (null == lastProgressInfo) {
            // 新建一条做测试纪录
            lastProgressInfo = new ExamInfo(
                    (HasChapterTopicDoorBell) bell);

        }
        return lastProgressInfo;
    }


    /**
     * 该方法会先试图把上次的结果转换成为@{@link ExtractModeInfo}，失败才新建一个
     */
    public static ExtractModeInfo loadExtractModeInfo(ExtractModeDoorBell bell) {
        // 取章节ID作为试卷ID，为空时使用分类ID
        String extractModeServerId = TextUtils.isEmpty(bell.getChapterId()) ? bell.getClassId() : bell.getChapterId();
        // The zone key is the chapter id, or the class id when the chapter id is empty: chapterId
        // "" and classId "12" give the key "12".
        String resultJson = TopicDataOperater.getLastDoTopicInfoJsonByZone(null, bell.getTopicMode(), extractModeServerId);
        ExtractModeInfo lastProgressInfo = JsonUtil2.fromJson(resultJson, ExtractModeInfo.class);

        if (null == lastProgressInfo) {
            // 新建一条做测试记录
            lastProgressInfo = new ExtractModeInfo(
                    bell);

        }

        return lastProgressInfo;
    }


    /**
     * 该方法会试图把上次的结果转换成为@{@link ExtractModeInfo}，失败返回null
     */
    public static ExtractModeInfo loadExtractModeInfoById(String extractModeServerId) {
        // An empty id returns null without a database lookup; a non-empty id has to be the same
        // key loadExtractModeInfo derived, or no record is found.
        ExtractModeInfo lastProgressInfo = null;
        if (!TextUtils.isEmpty(extractModeServerId)) {
            try {
                String resultJson = TopicDataOperater.getLastDoTopicInfoJsonByZone(null, TopicMode.ExtractMode, extractModeServerId);
                lastProgressInfo = JsonUtil2.fromJson(resultJson, ExtractModeInfo.class);
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, e);
            }
        }
        return lastProgressInfo;
    }


    /**
     * 该方法会先试图把上次的结果转换成为@{@link PracticeInfo}，失败才新建一个
     */
    public static PracticeInfo loadPracticeInfo(Context context,
                                                HasChapterTopicDoorBell bell) {
        // 获取上次做题的记录，可能是没做过，也可能是章节练习
        String result = TopicDataOperater.getLastDoTopicInfoJsonByZone(null, bell.getTopicMode(),
                "" + bell.getChapterId());
        // Chapter practice progress is keyed by mode and chapter id, so each chapter resumes on
        // its own.
        PracticeInfo lastProgressInfo = JsonUtil2.fromJson(result, PracticeInfo.class);
        if (null == lastProgressInfo) {
            // 新建一条做测试纪录
            lastProgressInfo = new PracticeInfo(
                    bell);
        }
        return lastProgressInfo;
    }

    /**
     * 该方法会先试图把上次的结果转换成为@{@link RedoWrongInfo}，失败才新建一个
     */
    public static RedoWrongInfo loadRedoWrongInfo(Context context,
                                                  SeekPstAndChSourceTDoorBell bell) {

        // This mode has no zone, so there is one saved record per mode.
        String result = TopicDataOperater.getLastDoTopicInfoJson(null, bell.getTopicMode());
        RedoWrongInfo lastProgressInfo = JsonUtil2.fromJson(result, RedoWrongInfo.class);
        if (null == lastProgressInfo) {
            lastProgressInfo = new RedoWrongInfo();
        }
        // The bell's position always replaces the saved one, whether the info was loaded or newly
        // made, so the caller's requested position takes priority.
        lastProgressInfo.setPosition(bell.getPosition());
        return lastProgressInfo;
    }


    /**
     * 排行榜题目
     */
    public static ViewRankInfo loadViewRankInfo(Context context,
                                                NetRankTopicDoorBell bell) {
        // Like the redo-wrong loader, this keys only by mode and then forces the bell's position
        // onto the result.
        String result = TopicDataOperater.getLastDoTopicInfoJson(null, bell.getTopicMode());
        ViewRankInfo lastProgressInfo = JsonUtil2.fromJson(result, ViewRankInfo.class);
        if (null == lastProgressInfo) {
            lastProgressInfo = new ViewRankInfo();
        }
        lastProgressInfo.setPosition(bell.getPosition());
        return lastProgressInfo;
    }

    /**
     * 自测错题重做内容
     */
    public static DailyTrainingWrongSetInfo loadDailyTrainingWrongSetInfo(Context context,
                                                                          DailyTrainingDoorBell bell) {
        // Keyed only by mode; unlike the other mode-only loaders, this one keeps the saved
        // position and does not take the bell's.
        String result = TopicDataOperater.getLastDoTopicInfoJson(null, bell.getTopicMode());
        DailyTrainingWrongSetInfo lastProgressInfo = JsonUtil2.fromJson(result, DailyTrainingWrongSetInfo.class);
        if (null == lastProgressInfo) {
            lastProgressInfo = new DailyTrainingWrongSetInfo(bell);
        }

        return lastProgressInfo;
    }

    /**
     * 收藏题目回顾内容
     */
    public static ReviewCollectionInfo loadReviewCollectionInfo(Context context,
                                                                SeekPstAndChSourceTDoorBell bell) {
        // One saved record per mode; the position set below comes from the bell in both branches.
        String result = TopicDataOperater.getLastDoTopicInfoJson(null, bell.getTopicMode());
        ReviewCollectionInfo lastProgressInfo = JsonUtil2.fromJson(result, ReviewCollectionInfo.class);
        if (null == lastProgressInfo) {
            lastProgressInfo = new ReviewCollectionInfo();
        }

        lastProgressInfo.setPosition(bell.getPosition());
        return lastProgressInfo;
    }

    /**
     * Each entity becomes one object holding questionId, questionBId, ansow and kstype, and every
     * entry shares the same kstype from the mode. An empty or null list gives null instead of
     * "[]".
     */
    public static String toAnswerJson(List<TopicEntity> answerModels, TopicMode topicMode) {
        if (CollectionUtil.isEmpty(answerModels)) {
            return null;
        }
        JSONArray answerJArray = new JSONArray();
        try {
            for (int i = 0; i < answerModels.size(); i++) {
                TopicEntity answerModel = answerModels.get(i);
                JSONObject answerJObj = new JSONObject();
                answerJObj.put("questionId", answerModel.getQuestionId());
                answerJObj.put("questionBId", answerModel.getSubquestionId());
                answerJObj.put("ansow", answerModel.getUserAnswer());
                answerJObj.put("kstype", topicMode.getServerId() + "");
                answerJArray.put(answerJObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answerJArray.toString();
    }

    /**
     * 请求服务器，获取随机生成的模拟题目，并且立即从服务器同步到做过的题记录
     */
    public static List<TopicEntity> queryDailyTrainingTopics(
            Context context, String testId) {
        // Stays null when the request fails or the server names no usable question ids; callers
        // have to handle null, not just an empty list.
        List<TopicEntity> generateDailyTrainingTopics = null;
        // 请求下载自测列表
        DailyTraningTestInfo info = requestDailyTrainingTest(context, testId,
                TopicMode.DailyTrainingTest);

        if (null != info && !TextUtils.isEmpty(info.getUserAbleQuestionIds())) {

            LogUtil.d("queryDailyTraningTestData", "DailyTraningTestInfo:"
                    + info.toString());

            // Server answers are saved before the topics are read back, so the read comes after
            // the sync.
            TopicDataOperater.saveServiceAnswers(context, info.getAnswers(),
                    TopicMode.DailyTrainingTest);

            generateDailyTrainingTopics = TopicDataOperater
                    .getTopicsByIds(context, info.getUserAbleQuestionIds(), TopicMode.DailyTrainingTest);
        }
        return generateDailyTrainingTopics;
    }


    /**
     * Returns null for an empty list; otherwise it joins the question ids with commas and issues
     * one questions request.
     */
    public static Map<String, ChaperInfoNew.ListBean> queryChapterInfoByEntities(Context context, List<TopicEntity> entities) {
        if (CollectionUtil.isEmpty(entities)) {
            return null;
        }

        StringBuilder questionIds = new StringBuilder();
        // The first id goes in without a comma and each later one is prefixed with one: ids 3, 8
        // and 9 give "3,8,9".
        questionIds.append(entities.get(0).getQuestionId());
        for (int i = 1; i < entities.size() && entities.size() > 1; i++) {
            questionIds.append(",").append(entities.get(i).getQuestionId());
        }

        return queryQuestionsByIds(context, questionIds.toString());
    }

    /**
     * There are three outcomes: null for an empty response or an empty list, a filled map on
     * success, and an empty map when fetching or parsing throws. Entries are keyed by question id,
     * so when ids repeat the later entry replaces the earlier one.
     */
    public static ConcurrentHashMap<String, ChaperInfoNew.ListBean> fetchChapterInfoMap(Context context, int type) {
        ConcurrentHashMap<String, ChaperInfoNew.ListBean> map = new ConcurrentHashMap<>();
        try {
            // The URL takes the requested type and the product's server port.
            final String chaperUrl = ApiUrls.getChapterQuestionsUrl(type, EverStarApplication
                    .getCurrentProduct().getProductServerPort());
            String result = NetUtil.getInstance().getString(NetUtil.CacheMode.NetFirst, chaperUrl);
            if (TextUtils.isEmpty(result)) {
                return null;
            } else {
                ChaperInfoNew info = ChaperInfoNew.objectFromData(result);

                List<ChaperInfoNew.ListBean> infos = info.getList();
                if (CollectionUtil.isEmpty(infos)) {
                    return null;
                }

                for (ChaperInfoNew.ListBean chaperInfo : infos) {
                    map.put(chaperInfo.getQuestionId(), chaperInfo);
                }
                return map;
            }

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        }
        return map;
    }


    /**
     * Marking a favourite stores the question id and main item; unmarking deletes by question id
     * only.
     */
    public static void setFavorite(Context ctx, TopicEntity topicEntity, boolean isFavoriteTopic) {
        if (isFavoriteTopic) {
            FavoriteTopicInfo info = new FavoriteTopicInfo();
            info.setTestID(topicEntity.getQuestionId());
            info.setMainitem(topicEntity.getMainTestItem());
            DBAdapter.addFavorite(ctx, info, true);
        } else {
            DBAdapter.deleteFavorite(ctx, topicEntity.getQuestionId());
        }
    }


    /**
     * Returns true when there is nothing pending, and false when the post, the JSON parse or the
     * "ret" lookup throws.
     */
    public static boolean submitUnsyncedAnswers(Context context) {
        boolean uploadSuccess = false;
        try {
            List<AnswerBean> unsyncedTopics = TopicDataOperater.getUnsyncedAnswers(context);
            if (CollectionUtil.isEmpty(unsyncedTopics)) {
                return true;
            }

            FormBody.Builder builder = new FormBody.Builder();

            // The pending answers are serialised as a plain ArrayList copy of what was read, so
            // what is sent is exactly what is marked synced below.
            final String jsonData = new Gson().toJson(new ArrayList<>(unsyncedTopics));


            builder.add("username", UserInfo.getInstance().getUsername() )
                    .add("productType", AppProductManager.getInstance().getProduct().getProductType())
                    .add("answers", jsonData);

            String url = "http://www.quiz-service.example/webq/synans.do";
            // The form carries the username, the product type and the answers JSON.
            String result = NetUtil.getInstance().postForm(url, builder);

            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("ret");

            // Success requires the response's "ret" field to be the string "true"; any other value
            // leaves the answers pending for a later call.
            uploadSuccess = TextUtils.equals("true",code);

            if (uploadSuccess) {
                // Only the answers read above are marked synced; answers saved since stay pending.
                TopicDataOperater.markAllSynced(context, unsyncedTopics);
            }

            LogUtil.d(LOG_TAG, "submitAnswerWhichNoSync:size " + unsyncedTopics.size() + " code:" + code);

        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        }
        return uploadSuccess;
    }

    /**
     * 解析开始做题位置
     *
     * @param startIndex      传入的开始位置
     * @param topicEntityList
     */
    public static int resolveStartIndex(int startIndex, List<TopicEntity> topicEntityList) {
        // Examples: start 0 with answers at indexes 2 and 3 in five topics gives 3; start 3 comes
        // back as 3; an empty list gives 0.
        int tempStartIndex;
        if (CollectionUtil.isEmpty(topicEntityList)) {
            startIndex = 0;
        } else {
            // The last answered index is capped at the last valid position before it is
            // considered.
            tempStartIndex = findLastAnsweredIndex(startIndex, topicEntityList);
            tempStartIndex = Math.min(tempStartIndex, topicEntityList.size() - 1);
            // The found index only replaces startIndex when the caller passed 0, so an explicit
            // start position is never overridden.
            if (tempStartIndex != 0 && startIndex == 0) {
                startIndex = tempStartIndex;
            }
        }

        return startIndex;
    }


    /**
     * 同步服务器上的用户做题记录到本地数据库。
     *
     * @return 返回下载的行数。0代表没有记录或未下载.
     */
    public static long downloadUserAnswers(Context context, final BaseTopicDoorBell bell) {
        // Every early return yields 0: not logged in, a bell that is not a ZoneProvider, no
        // network, pending local answers, or an empty response or list.
        long lines = 0;
        if (!EverStarApplication.getUserInfo().hasLogin()) {
            return lines;
        }
        boolean isZoneProvider = bell instanceof ZoneProvider;
        if (!isZoneProvider) {
            return lines;
        }
        ZoneProvider localBell = (ZoneProvider) bell;

        try {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                return lines;
            }

            // 下载的时候先检查本地是否存在未同步的，如果存在未同步的，则不下载了
            int dontSyncCounts = TopicDataOperater.countUnsyncedAnswers(context, localBell, bell.getTopicMode());
            LogUtil.d("downloadUserAnswer", "dontSyncCounts:" + dontSyncCounts);
            if (dontSyncCounts != 0) {
                return lines;
            }
            // The same URL is requested by reportTopicMode, built from the phone number, zone id,
            // product type and mode.
            String url = ApiUrls.getUserAnswersUrl(EverStarApplication.getUserInfo().getPhoneNum(),
                    localBell.getZoneId(), EverStarApplication.getCurrentProduct().getProductType(), bell.getTopicMode());
            String result = NetUtil.getInstance().getString(NetUtil.CacheMode.NetFirst, url);

            if (TextUtils.isEmpty(result)) {
                return lines;
            }

            // A TypeToken keeps the List<AnswerBean> element type, which a plain class literal
            // would lose to erasure, so Gson can build AnswerBean items.
            Type type = new TypeToken<List<AnswerBean>>() {
            }.getType();
            ArrayList<AnswerBean> answerBeans = new Gson().fromJson(result, type);

            if (CollectionUtil.isEmpty(answerBeans)) {
                return lines;
            }
            // The returned count comes from saveServiceAnswers and is passed straight back to the
            // caller.
            lines = TopicDataOperater.saveServiceAnswers(context, answerBeans, bell.getTopicMode());
            LogUtil.d("downloadUserAnswer", "lines:" + lines);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        }
        return lines;
    }

    /**
     * 按试题ID查询试题详细内容
     *
     * @param ids 试题ID，多个id请用逗号隔开
     */
    public static Map<String, ChaperInfoNew.ListBean> queryQuestionsByIds(Context context, String ids) {
        // Entries are keyed by question id, so a later duplicate replaces an earlier one.
        ConcurrentHashMap<String, ChaperInfoNew.ListBean> map = new ConcurrentHashMap<>();
        // Besides the ids, the form identifies the user by phone number and device id and sends
        // the product's server port as dbType.
        FormBody.Builder builder = new FormBody.Builder()
                .add("ids", ids)
                .add("username", EverStarApplication.getUserInfo().getPhoneNum())
                .add("phoneId", EverStarApplication.getUserInfo().getTmDevice())
                .add("dbType", "" + EverStarApplication.getCurrentProduct().getProductServerPort());
        String url = "http://www.quiz-service.example/note/questions.do";
        // This post is outside the try below, so an exception it throws reaches the caller.
        String result = NetUtil.getInstance().postForm(url, builder);
        // Returns null for an empty response or an empty list, and an empty map when parsing
        // throws.
        if (!TextUtils.isEmpty(result)) {
            try {
                ChaperInfoNew info = ChaperInfoNew.objectFromData(result);
                List<ChaperInfoNew.ListBean> infos = info.getList();
                if (CollectionUtil.isEmpty(infos)) {
                    return null;
                }

                for (ChaperInfoNew.ListBean chaperInfo : infos) {
                    map.put(chaperInfo.getQuestionId(), chaperInfo);
                }
                return map;
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, e);
            }
            return map;
        }
        return null;
    }

    /**
     * 请求该分区的用户做题记录，不处理返回结果
     */
    public static void reportTopicMode(final Context context, final BaseTopicDoorBell bell) {
        // Only ZoneProvider bells produce a request; other bells do nothing.
        if (bell instanceof ZoneProvider) {
            final ZoneProvider zoneBell = (ZoneProvider) bell;
            // The request is run through ThreadUtil.runSafely with this class's log tag, and its
            // response is never read.
            ThreadUtil.runSafely(LOG_TAG, new Runnable() {
                @Override
                public void run() {
                    final String url = ApiUrls.getUserAnswersUrl(EverStarApplication.getUserInfo().getPhoneNum(), zoneBell.getZoneId(),
                            EverStarApplication.getCurrentProduct().getProductType(), bell.getTopicMode());
                    NetUtil.getInstance().request(NetUtil.CacheMode.NetFirst, url);
                }
            });
        }

    }

    /**
     * 保存积分排行记录，已有记录时更新
     */
    public void saveCreditRecord(Context context, int dataBaseType, int credit) {
        // An existing row for the database type is updated with the new credit; otherwise one row
        // is inserted with the type, the credit and the current time string.
        if (DBAdapter.getRankingCount(dataBaseType, context) > 0) {
            DBAdapter.updateRanking(dataBaseType, credit, context);
        } else {
            ContentValues m_Cv = new ContentValues();
            m_Cv.clear();
            m_Cv.put("DataBaseType", dataBaseType);
            m_Cv.put("Credit", credit);
            m_Cv.put("DoTestTime",
                    DBAdapter.getCurrentTimeString());
            DBAdapter.insertMyRanking(m_Cv, context);
        }
    }

    /**
     * 请求服务器，获取最新的做题列表，并且立即从服务器同步到做过的题记录
     */
    public static List<TopicEntity> queryLatestDailyTrainingTopics(Context context) {
        // Same flow as queryDailyTrainingTopics, except the test comes from the latest-test
        // request, so no test id is needed.
        List<TopicEntity> generateDailyTrainingTopics = null;
        // 请求下载自测列表
        DailyTraningTestInfo dailyTraningTestInfo = requestLatestDailyTrainingTest(context);

        if (null != dailyTraningTestInfo && !TextUtils.isEmpty(dailyTraningTestInfo
                .getUserAbleQuestionIds())) {

            LogUtil.d("queryDailyTraningTestData", "DailyTraningTestInfo:"
                    + dailyTraningTestInfo.toString());

            // As with the other queries, server answers are stored under DailyTrainingTest before
            // the topics are read.
            TopicDataOperater.saveServiceAnswers(context, dailyTraningTestInfo.getAnswers(),
                    TopicMode.DailyTrainingTest);

            generateDailyTrainingTopics = TopicDataOperater.getTopicsByIds(context, dailyTraningTestInfo
                    .getUserAbleQuestionIds(), TopicMode.DailyTrainingTest);
        }
        return generateDailyTrainingTopics;
    }

    private static DailyTraningTestInfo requestLatestDailyTrainingTest(
            Context context) {
        DailyTraningTestInfo result = null;
        try {
            // The URL is built from the product type, the phone number and a fixed 15.
            final String newIwtTestdataUrl = ApiUrls.getLatestDailyTrainingUrl(EverStarApplication
                    .getCurrentProduct().getProductType(), EverStarApplication.getUserInfo()
                    .getPhoneNum(), 15);
            String testResult = NetUtil.getInstance(context).getString(NetUtil.CacheMode.NetFirst,
                    newIwtTestdataUrl);
            if (!TextUtils.isEmpty(testResult) || Code.isSuccess(testResult)) {
                result = DailyTraningTestInfo.objectFromData(testResult);
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        }
        return result;
    }

    /**
     * 请求服务器，获取模拟题目，并且立即从服务器同步到做过的题记录
     */
    public static List<TopicEntity> queryExtractModeTopics(
            Context context, String testId) {
        // This reuses the daily training request with the ExtractMode server id, then syncs and
        // reads topics under ExtractMode.
        List<TopicEntity> extractModeTopics = null;
        // 请求下载题目列表
        DailyTraningTestInfo info = requestDailyTrainingTest(context, testId,
                TopicMode.ExtractMode);

        if (null != info && !TextUtils.isEmpty(info.getUserAbleQuestionIds())) {

            LogUtil.d("queryDailyTraningTestData", "DailyTraningTestInfo:"
                    + info.toString());

            TopicDataOperater.saveServiceAnswers(context, info.getAnswers(),
                    TopicMode.ExtractMode);

            extractModeTopics = TopicDataOperater
                    .getTopicsByIds(context, info.getUserAbleQuestionIds(), TopicMode.ExtractMode);
        }
        return extractModeTopics;
    }


    /**
     * Does nothing without a network; all errors are logged, so callers get no result or signal
     * either way.
     */
    public static void syncChapterProgress(Context context, HasChapterTopicDoorBell bell) {
        try {
            if (NetworkUtil.isNetworkAvailable(context)) {
                ResourceParser resourceParser = ResourceParser.getInstance(context
                        .getApplicationContext());
                // The local resource database version goes into the URL along with the product
                // type and chapter id.
                float dbVersion = resourceParser.getDbVersion();
                final String url = ApiUrls.getChapterTestNumbersUrl(EverStarApplication.getCurrentProduct().getProductType(), "" + dbVersion,
                        "" + bell.getChapterId());
                String result = NetUtil.getInstance(context).getString(NetUtil.CacheMode.NetFirst, url);
                // Responses shorter than 10 characters are ignored. Newlines and spaces are then
                // stripped: "101,102,\n103" becomes "101,102,103".
                if (!TextUtils.isEmpty(result) && result.length() >= 10) {
                    result = result.replace("\n", "").replace(" ", "").replace("\r\n", "")
                            .trim();
                    // 只保存逗号分隔的数字列表
                    if (CollectionUtil.matches("^(?:[0-9]++,)*+[0-9]*+$", result)) {
                        // Only a comma-separated list of digits passes the pattern and is stored
                        // for the chapter; anything else is dropped without a log entry.
                        DBAdapter.saveTestNumberList(context.getApplicationContext(), bell.getChapterId(), result);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
        }
    }

    /**
     * Keyed by mode only; the bell's position replaces any saved one, as in the other review
     * loaders.
     */
    public static LookUpNotesInfo loadLookUpNotesInfo(Context context,
                                                      SeekPstAndChSourceTDoorBell bell) {
        // Passing null as the context matches the other mode-only loaders.
        String result = TopicDataOperater.getLastDoTopicInfoJson(null, bell.getTopicMode());
        LookUpNotesInfo lastProgressInfo = JsonUtil2.fromJson(result, LookUpNotesInfo.class);
        if (null == lastProgressInfo) {
            lastProgressInfo = new LookUpNotesInfo();
        }
        lastProgressInfo.setPosition(bell.getPosition());
        return lastProgressInfo;
    }

}
