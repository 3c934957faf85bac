/*
 * Declares the Retrofit endpoints of the main web API; Retrofit turns each annotated method into
 * an HTTP request when a proxy is created from this interface. Methods returning Call are run by
 * the caller with execute or enqueue, while the ones returning Observable only work on a Retrofit
 * instance that has an RxJava call adapter, as the ServiceFactory methods built on ioRxBuilder or
 * rxBuilder have. Cache behaviour is set in two ways: a fixed no-store header, or a Cache-Control
 * header value that the caller passes in.
 */
package com.tellenix.api;

import com.tellenix.bean.AdsBean;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.LuckBuyLatestLuckCodes;
import com.tellenix.bean.LuckyBuyUserCountBean;
import com.tellenix.bean.NewsSearchBean;
import com.tellenix.bean.StuffOrderBean;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TimeCodeResult;
import com.tellenix.bean.TopicRecordBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.VideoPlayInfoFromServer;
import com.tellenix.global.AppMessage;
import com.tellenix.util.CacheManager.NoCache;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * All paths start with "/", so Retrofit resolves them from the root of the host and drops any path
 * segment in the base URL.
 */
public interface ApiService {

    String wwwHost = "http://www.studyhub.example";


    /**
     * No request body is sent; the chapter and class ids go in the query string, and the path
     * values are percent-encoded by Retrofit before being substituted.
     */
    @PUT("/testpaper/{productType}/{username}.do")
    Call<ExtractModeChapterInfoBean> updateExtractModeChapter(
            @Path("productType") String productType,
            @Path("username") String username,
            @Query("chapterId") String chapterId, @Query("classId") String classId);


    /**
     * Retrofit leaves out a query parameter whose String value is null, but pageNo is a primitive
     * and is always sent, for example as pageNo=1.
     */
    @GET("/qinfomation/{productType}/search.do?")
    Call<NewsSearchBean> searchNews(@Path("productType") String productType,
                                    @Query("keyword") String keyword,
                                    @Query("downloadUserId") String downloadUserId,
                                    @Query("channelId") String channelId,
                                    @Query("pageNo") int pageNo);


    /**
     * The time value is sent as a query parameter, and the no-store header asks caches not to keep
     * the response.
     */
    @GET("/xtk/cmsMessageInfo/list.do")
    @Headers("Cache-Control:no-store")
    Observable<List<AppMessage>> getAppMessages(@Query("time") long time, @Query("productType") String productType,
                                                @Query("userName") String userName);


    /**
     * Fields are sent as a form body, with each value turned into text by String.valueOf, so a
     * totalAmount of 9.9 is sent as "9.9" and 10 as "10.0".
     */
    @FormUrlEncoded
    @POST("/xtk/prepared_order.do")
    Observable<Code> prepareOrder(@Field("userId") long userId,
                            @Field("orderNo") String orderNo, @Field("payName") String payName,
                            @Field("totalAmount") double totalAmount,
                            @Field("actualAmount") double actualAmount, @Field("type") int type,
                            @Field("source") String source, @Field("coupons") int coupons,
                            @Field("paymentPlatform") String paymentPlatform, @Field("status") int status);

    @GET("/xtk/oneprice/{username}/pay_no_distinct_cnt.do")
    Observable<LuckyBuyUserCountBean> getLuckyBuyUserCount(@Path("username") String username);

    /**
     * The eventId is required because it is a primitive, and the no-store header makes each
     * subscription ask for a fresh response.
     */
    @GET("/xtk/oneprice/{username}/max_pay_no/qcodes.do")
    @Headers("Cache-Control:no-store")
    Observable<LuckBuyLatestLuckCodes> getLuckBuyLatestCodes(@Path("username") String username, @Query("eventId") int eventId);

    /**
     * 获取用户拥有的全部购买的书籍信息
     */
    @GET("/xtk/books.do?")
    @Headers("Cache-Control:no-store")
    Observable<StuffOrderBean> getStuffOrder(@Query("productType") String productType, @Query("username") String userName);

    /**
     * {@link com.tellenix.api.ApiUrls#getTestpaperUrl(String, String, int)}
     */
    @GET("/testpaper/{productType}.do")
    Observable<TestPaperBean> getTestPaper(@Path("productType") String productType,
                                           @Query("username") String phoneNum, @Query("pageNo") int page);

    /**
     * 获取首页基本信息
     */
    @GET("/xtk/pricesAndAds.do")
    Observable<VideoHomePageBean> getVideoHomePage(@Query("productType") String productType, @Query("username") String phoneNum,
                                                   @Header("Cache-Control") @NoCache String pragma);

    /**
     * 分页拉取患者的所有练习记录
     */
    @GET("/testpaper/{productType}.do")
    Observable<TestPaperBean> getTestPaperWithHeader(@Header("Cache-Control") @NoCache String pragma,
                                                     @Path("productType") String productType,
                                                     @Query("username") String phoneNum, @Query("pageNo") int pageNo);

    /**
     * 上传用户的视频起始时间信息
     */
    @FormUrlEncoded
    @POST("/video/user/{username}.do")
    Call<TimeCodeResult> postTimeCode(@Path("username") String username, @Field("phoneId") String phoneId,
                                      @Field("productType") String productType, @Field("videos") String timecodeFormated);

    /**
     * Per-user map requested with no-store, so each call asks the server again.
     */
    @GET("/xtk/{username}/map.do")
    @Headers("Cache-Control:no-store")
    Observable<ClassMapBean> getClassMap(@Path("username") String username, @Query("productType") String productType);

    /**
     * {@link com.tellenix.api.ApiUrls#getTestpaperUrl(String, String, int)}
     */
    @GET("/testpaper/{productType}.do")
    @Headers("Cache-Control:no-store")
    Observable<TestPaperBean> getTestPaperNoCache(@Path("productType") String productType, @Query("username") String username, @Query("pageNo") int pageNo);

    @GET("/xtk/pricead.do")
    Observable<AdsBean> getAds(@Header("Cache-Control") @NoCache String pragma, @Query("productType") String productType, @Query("username") String phoneNum);

    /**
     * 获取令牌
     */
    @GET("/video/user/{username}.do")
    @Headers("Cache-Control:no-store")
    Call<VideoPlayInfoFromServer> getVideoPlayInfo(@Path("username") String username, @Query("phoneId") String phoneId,
                                                   @Query("productType") String productType, @Query("time") String time);

    /**
     * {@link com.tellenix.api.ApiUrls#getXtkUserProfessionV2Url(String, String)}
     */
    @GET("/xtk/v2/user/{username}.do")
    Call<String> getUserProfessionV2(@Path("username") String phone, @Query("profession") String profession);

    /**
     * 模拟答题列表
     */
    @GET("/testpaper/{productType}/{username}/tests.do")
    @Headers("Cache-Control:no-store")
    Observable<TopicRecordBean> getTopicRecords(@Path("productType") String productType, @Path("username") String username);

    /**
     * Same resource as getTestPaper, but with no cache header; the page number is always added to
     * the query.
     */
    @GET("/testpaper/{productType}.do?")
    Observable<TestPaperBean> getTestPaperPage(@Path("productType") String productType, @Query("username") String username, @Query("pageNo") int page);

    /**
     * 获取某一课程的优惠信息
     */
    @GET("/xtk/prices/{priceId}.do?sdk=cc")
    Observable<CourseShoppingGuideBean> getCourseShoppingGuide(@Path("priceId") String priceId, @Query("username") String username, @Header("Cache-Control") @NoCache String pragma);

    /**
     * 获取当前用户在电看上的推流列表
     */
    @GET("/xtk/timeTable/{productType}.do")
    @Headers("Cache-Control:no-store")
    Observable<TeachCastListBean> getTeachCastTimetable(@Path("productType") String productType, @Query("username") String username);

    /**
     * 获取首页基本信息
     */
    @GET("/xtk/pricesAndAds.do")
    Call<VideoHomePageBean> getVideoHomePageCall(@Query("productType") String productType, @Query("username") String phoneNum);

}
