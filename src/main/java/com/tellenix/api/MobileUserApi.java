/*
 * Declares Retrofit endpoints for the mobile user service, each path resolved from the host root.
 * Path variables are filled from the parameters with the matching @Path names, query values are
 * appended to the URL, and form fields are sent in the body. The version check returns a Call that
 * the caller runs with execute or enqueue, while the others return RxJava Observables that perform
 * the request when subscribed. Most requests carry a no-store Cache-Control header so their
 * responses are not kept by an HTTP cache.
 */
package com.tellenix.api;

import com.tellenix.bean.LiveLessonRole;
import com.tellenix.bean.LiveReservation;
import com.tellenix.bean.LuckBuyMyBond;
import com.tellenix.bean.LuckUserList;
import com.tellenix.bean.LuckyBean;
import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.VersionBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Description MobileUser路径下的接口
 */
public interface MobileUserApi {

    /**
     * Base address for a Retrofit client of this interface; every path below starts with a slash,
     * so only the host part of this address is kept.
     */
    String BASE_URL = "http://mobile.studyhub.example";

    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/version.do?")
    Call<VersionBean> getVersion(@Query("productType") String productType);

    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/{eventid}/getCurrentStageInfo.do")
    Observable<LuckyBean> getCurrentStageInfo(@Path("eventid") int eventId);

    /**
     * Both ids are ints written into the path, e.g. event 5 and stage 2 give
     * /mobileUser/5/2/getPriceStageInfo.do.
     */
    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/{eventid}/{stageid}/getPriceStageInfo.do")
    Observable<LuckyBean> getPriceStageInfo(@Path("eventid") int eventId,
                                            @Path("stageid") int stageId);

    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/{username}/{productType}/getMyOnePriceLog.do")
    Observable<LuckBuyMyBond> getMyOnePriceLog(@Path("username") String username,
                                               @Path("productType") String productType);

    /**
     * The three strings become consecutive path segments in the order username, lesson id, sharer
     * name.
     */
    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/{username}/{liveLessonId}/{ShareUserName}/insertliveapt.do")
    Observable<LiveReservation> insertLiveAppointment(@Path("username") String username,
                                                      @Path("liveLessonId") String liveLessonId,
                                                      @Path("ShareUserName") String shareUserName);

    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/{username}/{liveLessonId}/{phone}/{productType}/vali.do")
    Observable<LiveLessonRole> validateLiveLesson(@Path("username") String username,
                                                  @Path("liveLessonId") String liveLessonId,
                                                  @Path("phone") String phone,
                                                  @Path("productType") String productType);


    /**
     * Unlike its neighbours this request has no no-store header, so its response may be stored if
     * an HTTP cache is configured.
     */
    @GET("/mobileUser/rankingDatas.do")
    Observable<NewRankingBean> getRankingData(@Query("productType") String productType);


    // 用户分享后插入实时课程分享表
    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/{username}/{liveLessonId}/{productType}/insertshare.do")
    Observable<LiveReservation> insertShare(@Path("username") String username,
                                            @Path("liveLessonId") String liveLessonId,
                                            @Path("productType") String productType);


    // 获取往期幸运用户记录
    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/{productType}/getHistoryLucky.do")
    Observable<LuckUserList> getHistoryLucky(@Path("productType") String productType);

    // 查看当前参与的活动
    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/{productType}/getCurrentEventList.do")
    Observable<LuckyBean> getCurrentEventList(@Path("productType") String productType);

    /**
     * Sent as a form-encoded POST with username in the body; the reply must convert to an Integer.
     */
    @FormUrlEncoded
    @POST("/mobileUser/getRemainMoney.do")
    Observable<Integer> getRemainMoney(@Field("username") String username);

}
