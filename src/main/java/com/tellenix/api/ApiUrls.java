/*
 * Builds every server address the app uses: fixed host and endpoint strings, plus static methods
 * that fill path and query templates with String.format or plain concatenation and return the
 * resulting string without making any network call. Most builders take all their input as
 * arguments, but getCurrentProductType and getWebqUrl read global app state, and logUrl is a
 * mutable static field. The builders at the end add no logic of their own and delegate to earlier
 * ones, so changing an earlier template also changes them. Arguments are inserted as given; only
 * getXtkLoginUrl URL-encodes anything itself.
 */
package com.tellenix.api;

import android.text.TextUtils;

import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.StringEncoder;
import com.tellenix.util.tools.PasswordEncryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class ApiUrls {

    // --------------------------------------------------
    // functions

    public static String getCurrentProductType() {
        // Reads the product held by AppProductManager at call time, so the result follows
        // whichever product is current and nothing is cached here.
        return AppProductManager.getCurrentProduct().getProductType();
    }


    // --------------------------------------------------
    // 域名


    /**
     * 主域名
     */
    public static final String wwwHost = "http://www.studyhub.example";

    /**
     * 移动服务
     */
    public static final String mobileHost = "http://mobile.studyhub.example";

    /**
     * 下载域名
     */
    public static final String downloadHost = "http://download.studyhub.example";
    /**
     * Unlike the three documented hosts, this mobile-web host is used only by joinUrl in this
     * class.
     */
    public static final String mWwwHost = "http://m.studyhub.example";

    /**
     * Used only by the two deprecated builders, getSoftwareVersionUrl and getApkUrl.
     */
    public static final String softwareHost = "http://software.studyhub.example";


    /**
     * A full literal rather than one built on wwwHost, so changing wwwHost leaves this address and
     * every other hardcoded literal below unchanged.
     */
    public static final String showPageUrl = "http://www.studyhub.example/showp.htm";

    public static final String uploadAvatarUrl = wwwHost + "/member/uploadAvatar.do";
    public static final String resetAnswerUrl = wwwHost + "/webq/resetans.do";
    /**
     * Ends with an open username parameter, so the caller appends the name directly; getImgPathUrl
     * builds the same address with the name already filled in.
     */
    public static final String imgPathUrl = wwwHost + "/member/getImgPath.jspx?username=";
    public static final String mobileDownloadUrl = wwwHost + "/product/mDownload.html";
    public static final String exchangeUrl = wwwHost + "/exchange/";
    public static final String joinUrl = mWwwHost + "/join.html";
    public static final String questionsUrl = wwwHost + "/note/questions.do";
    public static final String answerAndroidUrl = wwwHost + "/product/answer_android.html";
    public static final String syncAnswerUrl = wwwHost + "/webq/synans.do";

    // --------------------------------------------------
    // 用户注册、登录相关

    public static final String loginUrl = "https://mobile.studyhub.example/mobileUser/login.do";
    /**
     * Both account endpoints use https literals and are not built on mobileHost, which is plain
     * http, so changing mobileHost does not move them.
     */
    public static final String registerUrl = "https://mobile.studyhub.example/mobileUser/register.do";


    // --------------------------------------------------
    // 错题本相关

    public static final String deleteWrongOptionUrl = mobileHost + "/mobileUser/deleteMyWrongOption.do";

    // --------------------------------------------------
    // 收藏相关

    public static final String deleteFavoriteOptionUrl = mobileHost + "/mobileUser/deleteMyFavoriteOption.do";
    public static final String submitFavoriteOptionUrl = mobileHost + "/mobileUser/submitMyFavoriteOption.do";


    // --------------------------------------------------
    // 协助

    /**
     * 提交建议
     */
    public static final String submitAdviceUrl = mobileHost + "/mobileUser/submitAdvice.do";

    // --------------------------------------------------
    // 日志

    /**
     * 日志服务
     */
    public static String logUrl = "http://www.studyhub.example/applog/logs.do?";


    // --------------------------------------------------
    // 章节课程

    @Deprecated
    public static String getNoteChapterUrl(int classId, int coureId) {
        // The username is fixed to the guest value, so only the chapter id and database type vary;
        // coureId fills dbType.
        return String.format("http://www.studyhub.example/note/charpter/%d.do?dbType=%d&username=ESGUEST", classId, coureId);
    }

    public static String getNoteChapterUrlGuest(int classId, int coureId) {
        // The two literals are joined before formatting, giving one template; for (12, 3) the path
        // becomes /note/charpter/12.do with phoneId and username both set to the guest value and
        // dbType=3.
        return String.format("http://www.studyhub.example/note/charpter/%d.do?phoneId=ESGUEST&username=ESGUEST" + "&dbType=%d", classId, coureId);
    }

    public static String getCatalogUrl(int classId, String phoneNum) {
        // With %s, a null phoneNum becomes the text "null" in the query rather than an empty
        // value.
        return String.format("http://www.studyhub.example/catalog/%d.do?username=%s", classId, phoneNum);
    }

    public static String getVideoUrl(int classId, String phoneNum, int dbType) {
        // The sdk parameter is fixed; dbType is the only numeric query value.
        return String.format("http://www.studyhub.example/vedio/%d.do?username=%s&sdk=cc&dbType=%d", classId, phoneNum, dbType);
    }

    public static String getNoteQuestionUrl(int questionId, String phoneId, String phoneNum, int dbType) {
        // All four values go in raw; any phoneId or phoneNum containing '&' or '=' would split
        // into extra query parameters.
        return String.format("http://www.studyhub.example/note/question/%d.do?phoneId=%s&username=%s&dbType=%d", questionId, phoneId, phoneNum, dbType);
    }

    public static String getShareWebqUrl(String id) {
        return String.format("http://www.studyhub.example/webq/share/%s.html", id);
    }

    public static String getFeedQuestionUrl(String customguid, int dbType) {
        return String.format("http://www.studyhub.example/feed/question/%s.do?dbType=%d", customguid, dbType);
    }

    public static String getWebqUrl(String productType, int chapterId, int questionId) {
        // The login check picks the template: signed-in users get a ShareUserName parameter whose
        // value is the encrypted phone number, joined into the pattern before the three
        // placeholders are filled; guests get the shorter form.
        String url = EverStarApplication.userInfo.hasLogin()
                ? "http://www.studyhub.example/webq/%s/%d.html?questionId=%d&ShareUserName=" + new PasswordEncryptor().encrypt(EverStarApplication.userInfo.getPhoneNum())
                : "http://www.studyhub.example/webq/%s/%d.html?questionId=%d";
        // The same three arguments suit both templates because the extra share parameter is
        // already text in the pattern, not a placeholder.
        return String.format(url, productType, chapterId, questionId);
    }

    public static String getTargetAnswerUrl(String phoenNum, int chapterId, String productType) {
        // kstype is always 2 here; getTargetAnswerUrlForMode takes it from a TopicMode instead.
        return String.format("http://www.studyhub.example/webq/targetans.jspx?username=%s&charpterId=%d&productType=%s&kstype=2", phoenNum, chapterId, productType);
    }

    public static String getUserUrl(String username, String call) {
        return String.format("http://www.studyhub.example/user/%s/%s.do", username, call);
    }

    public static String getQinfomationUrl(String channelId, String username, int pageNo) {
        // channelId is the path segment, while username and pageNo become query parameters.
        return String.format("http://www.studyhub.example/qinfomation/%s.do?username=%s&pageNo=%d", channelId, username, pageNo);
    }

    public static String getNoteUserUrl(String noteType, String phoneId, int dbType, long currentTimeMillis) {
        // currentTimeMillis is formatted with %s, which prints the long's decimal digits; varying
        // it per call gives each request a different query string.
        return String.format("http://www.studyhub.example/note/user/%s.do?phoneId=%s&dbType=%d&time=%s", noteType, phoneId, dbType, currentTimeMillis);
    }

    public static final String getQinfomationSearchUrl(String customguid, String phoneNum64, int page, String productType, String name) {
        // The parameter names do not match the query keys: phoneNum64 fills downloadUserId,
        // productType fills channelId and name fills keyword, which is inserted unencoded.
        return String.format("http://www.studyhub.example/qinfomation/%s/search.do?downloadUserId=%s&pageNo=%d&channelId=%s&keyword=%s", customguid, phoneNum64, page, productType, name);
    }

    public static String getLiveShareUrl(String liveId, String phoneNum, String id) {
        // TextUtils.isEmpty is true for both null and "", so the id parameter is added only when
        // id has content; the phone number goes through StringEncoder first.
        return "http://www.studyhub.example/live/share/" + liveId + ".htm?ShareUserName=" + StringEncoder.encode(phoneNum) + (TextUtils.isEmpty(id) ? "" : "&id=" + id);
    }

    public static String getQinfomationChannelUrl(String productType, String categoryId, String username, int pageNo) {
        return String.format("http://www.studyhub.example/qinfomation/%s/channel/%s.do?username=%s&pageNo=%d", productType, categoryId, username, pageNo);
    }

    public static String getTargetAnswerUrlForMode(String usernameToUse, String chapterIdToUse, String productTypeToUse, TopicMode mode) {
        // The query lists productType before charpterId, so the arguments are passed in that
        // order; the chapter id is turned into a string by concatenation, and kstype comes from
        // the mode's local id.
        return String.format("http://www.studyhub.example/webq/targetans.jspx?username=%s&productType=%s&charpterId=%s&kstype=%d", usernameToUse, productTypeToUse, chapterIdToUse + "", mode.getLocalId());
    }

    public static String getXtkLoginUrl(String userId, String phoneId, String productType, String encode) {
        String callbackUrl = null;
        try {
            // Only the callback is encoded, because it is itself a URL whose '&' and '?' would
            // otherwise break this query; UTF-8 is a charset every Java runtime must support, so
            // the catch branch is not expected to run.
            callbackUrl = URLEncoder.encode(encode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If callbackUrl stayed null, %s would write the text "null" as the callback value.
        return String.format("http://www.studyhub.example/xtklogin.jspx?username=%s&phoneid=%s&productType=%s&callbackUrl=%s", userId, phoneId, productType, callbackUrl);
    }

    public static String getModifyInformationUrl() {
        // Returns the base with a trailing '?' so the caller appends its own query string.
        return "http://www.studyhub.example/member/modifyInformation.do?";
    }


    // --------------------------------------------------
    // others
    public static String getImgPathUrl(String username) {
        return String.format("http://www.studyhub.example/member/getImgPath.jspx?username=%s", username);
    }

    public static String getUserProfessionUrl(String username, String profession) {
        // The username is the path segment, and profession is the only query parameter.
        return String.format("http://www.studyhub.example/user/%s.do?profession=%s", username, profession);
    }

    @Deprecated
    public static String getTestpaperUrl(String productType, String username, int pageNo) {
        return String.format("http://www.studyhub.example/testpaper/%s.do?username=%s&pageNo=%d", productType, username, pageNo);
    }

    // the first argument is used both as a folder and as the file name prefix
    public static String getQidUrl(String folder, String path, String suffix) {
        // For folder "a", path "b" and suffix "c" the result ends in /a/b/a_c.
        return String.format("http://qid.studyhub.example/%s/%s/%s_%s", folder, path, folder, suffix);
    }

    public static String getTestpaperTypeUrl(String productType, String id, String username, int testType) {
        // testType is the only numeric value; productType and id form the two path segments.
        return String.format("http://www.studyhub.example/testpaper/%s/%s.do?username=%s&testType=%d", productType, id, username, testType);
    }

    public static String getTestpaperWrongsUrl(String productType, String username, int count) {
        return String.format("http://www.studyhub.example/testpaper/%s/wrongs.do?username=%s&count=%d", productType, username, count);
    }

    public static String getShareCUrl(String username, String productType) {
        // chapterId is sent with an empty value; only the user and product type vary.
        return String.format("http://www.studyhub.example/user/%s/sharec.do?chapterId=&productType=%s", username, productType);
    }

    public static final String getNoteUserDataUrl(String username) {
        return String.format("http://www.studyhub.example/note/user/%s.do", username);
    }

    public static final String getBooksIndexUrl(String productType, String username) {
        // Built by concatenation, so a null part becomes "null" in the path.
        return "http://www.studyhub.example/books/" + productType + "/" + username + "/index.html";
    }

    public static final String getWebqPathUrl(String productType, String username) {
        // The result has no trailing slash or extension; callers add the rest of the path.
        return wwwHost + "/webq/" + productType + "/" + username;
    }

    public static final String getTkApkDetailUrl() {
        return "http://download.studyhub.example/ESCOLLECTION/tk_apk_detail.json";
    }

    public static final String getProjectPropertiesUrl(String productType) {
        return "http://download.studyhub.example/" + productType + "/projectNew.properties";
    }

    // ----------------------------------------------------------------------------------------------------------------------------------------------------------



    public static String getPricesUrl(String id, String phoneNum) {
        // When phoneNum is empty the pattern keeps only the id placeholder, and String.format
        // ignores the unused phoneNum argument; with "7" and "" the result ends in
        // /xtk/prices/7.do, otherwise the username and sdk parameters follow.
        return String.format("http://www.studyhub.example/xtk/prices/%s.do" + (TextUtils.isEmpty(phoneNum) ? "" : "?username=%s&sdk=cc"), id, phoneNum);
    }

    public static String getShareCPrefixUrl(String username) {
        return String.format("http://www.studyhub.example/user/%s/sharec.do?", username);
    }

    public static String getPriceUrl(String productType) {
        return "http://www.studyhub.example/xtk/price.do?productType=" + productType;
    }

    public static String getPriceAdUrl(String productType, String phoneNum) {
        return String.format("http://www.studyhub.example/xtk/pricead.do?productType=%s&username=%s", productType, phoneNum);
    }

    @Deprecated
    public static String getSoftwareVersionUrl(String productType) {
        return softwareHost + "/version/" + productType;
    }

    public static String getPricesOkUrl(String id, String username) {
        return String.format("http://www.studyhub.example/xtk/prices/%s/ok.do?username=%s", id, username);
    }

    @Deprecated
    public static String getApkUrl(String productType) {
        return softwareHost + "/" + productType + ".apk";
    }

    public static String getTestpaperSubUrl(String productType, String username) {
        // wwwHost is joined into the pattern before formatting, so the host must contain no '%'.
        return String.format(wwwHost + "/testpaper/%s/%s.do", productType, username);
    }

    public static String getCoursewaresUrl(String productType) {
        // The default locale does not change how %s prints a String, so the output matches
        // getPriceUrl-style concatenation.
        return String.format(Locale.getDefault(), wwwHost + "/xtk/coursewares.do?productType=%s", productType);
    }

    public static String getUnbindUrl(String phone, String phoneId) {
        // The phone id is passed through PasswordEncryptor before it is placed in the path, using
        // a new encryptor instance on each call; the phone number goes in as given.
        return String.format("http://www.studyhub.example/user/%s/%s/unbind.do", phone, new PasswordEncryptor().encrypt(phoneId));
    }

    public static String getRankingDatasUrl(String productType) {
        return String.format("http://mobile.studyhub.example/mobileUser/rankingDatas.do?productType=%s", productType);
    }

    public static String getFavoriteListUrl(String userName, String meId, String productType) {
        return String.format("http://mobile.studyhub.example/mobileUser/favoriteList.do?username=%s&meId=%s&productType=%s", userName, meId, productType);
    }

    public static String getUserDatasUrl(String userName, String meId, String productType) {
        return String.format("http://mobile.studyhub.example/mobileUser/userDatas.do?username=%s&meId=%s&productType=%s", userName, meId, productType);
    }

    public static String getVersionXmlUrl(String productType) {
        return downloadHost + "/" + productType + "/everstarversion.xml";
    }

    public static String getResourceZipUrl(String productType) {
        return downloadHost + "/" + productType + "/" + "Resource.zip";
    }

    public static String getChapterUrl(String courseId, String term) {
        // courseId is sent as productType, and term becomes the path segment.
        return wwwHost + "/chapter/" + term + ".do?productType=" + courseId;
    }

    public static String getUserDoUrl(String userId) {
        return wwwHost + "/user/" + userId + ".do";
    }

    public static String getXtkUserProfessionV2Url(String username, String profession) {
        return String.format("http://www.studyhub.example/xtk/v2/user/%s.do?profession=%s", username, profession);
    }

    public static String getPricesAndAdsUrl(String productType, String username, String noCahceTime) {
        // The placeholders run productType, source, username, so noCahceTime is passed second and
        // username last.
        return String.format("http://www.studyhub.example/xtk/pricesAndAds.do?productType=%s&source=%s&username=%s", productType, noCahceTime, username);
    }

    public static String getTestpaperOverUrl(String productType, String userName, int count) {
        // The count argument fills the pageNo parameter, not a count parameter.
        return String.format("http://www.studyhub.example/testpaper/%s/over.do?username=%s&pageNo=%d", productType, userName, count);
    }

    public static String getPricesAndAdsSourceUrl(String productType) {
        // Ends with an empty source parameter so the caller appends its value.
        return String.format("http://www.studyhub.example/xtk/pricesAndAds.do?productType=%s&source=", productType);
    }

    public static String getPricesAndAdsUserUrl(String productType, String username) {
        return String.format("http://www.studyhub.example/xtk/pricesAndAds.do?productType=%s&username=%s", productType, username);
    }

    public static String getNoteQuestionPraiseUrl(String questionId) {
        return String.format("http://www.studyhub.example/note/question/%s/praise.do", questionId);
    }

    public static String getPricesUrlForType(String payType, String productType) {
        return String.format("http://www.studyhub.example/xtk/%s/prices.do?productType=%s", payType, productType);
    }

    public static String getAnswerIndexUrl(String productType) {
        // Returns only a path and query with no host; the caller must prefix a host before use.
        return String.format("/answer/index.jspx?productType=%s&open=2", productType);
    }

    public static String getContentUrl(String id, String textId) {
        return String.format("http://www.studyhub.example/qinfomation/%s/content/%s.do", id, textId);
    }

    public static String getFeedUrl(String id) {
        return String.format("http://www.studyhub.example/qinfomation/feed/%s.do", id);
    }

    public static String getRemindUrl(String cusName, String category) {
        // The path takes category first, so the arguments are swapped relative to the parameter
        // order, and cusName becomes the username.
        return String.format("http://www.studyhub.example/qinfomation/%s/remind.do?username=%s", category, cusName);
    }

    // --------------------------------------------------
    // 每日一练、抽题、章节试题（TopicDataHelper）

    /**
     * 提交每日一练/抽题测试的答案（POST）
     */
    public static String getSubmitTestUrl(String productType, String testId) {
        // testId fills the second path segment, the one getTestpaperSubUrl fills with a username.
        return getTestpaperSubUrl(productType, testId);
    }

    /**
     * 某次测试的题目；testType 为 TopicMode.getServerId()
     */
    public static String getTestQuestionsUrl(String productType, String testId, String phoneNum, int serverId) {
        // serverId becomes the testType query value in getTestpaperTypeUrl.
        return getTestpaperTypeUrl(productType, testId, phoneNum, serverId);
    }

    /**
     * 章节内每道题的统计（难度、笔记、收藏、错题数）
     */
    public static String getChapterQuestionsUrl(int chapterId, int serverPort) {
        // serverPort is passed on as the database type, ending up in the dbType query parameter.
        return getNoteChapterUrlGuest(chapterId, serverPort);
    }

    /**
     * 用户在某个章节/测试下已作答的答案
     */
    public static String getUserAnswersUrl(String phoneNum, String zoneId, String productType, TopicMode mode) {
        // zoneId is used as the chapter id, and the mode supplies kstype.
        return getTargetAnswerUrlForMode(phoneNum, zoneId, productType, mode);
    }

    /**
     * 最近的错题（重做错题）
     */
    public static String getLatestDailyTrainingUrl(String productType, String phoneNum, int count) {
        // count limits the request through the count parameter of the wrongs endpoint.
        return getTestpaperWrongsUrl(productType, phoneNum, count);
    }

    /**
     * 章节的题号列表（纯文本 "1,2,3"），用于刷新 TestNumber 表
     */
    public static String getChapterTestNumbersUrl(String productType, String dbVersion, String chapterId) {
        // The path takes chapterId before dbVersion, so the arguments are reordered; dbVersion
        // goes only into the query.
        return String.format("http://www.studyhub.example/chapter/%s/%s/numbers.do?dbVersion=%s", productType, chapterId, dbVersion);
    }
}
