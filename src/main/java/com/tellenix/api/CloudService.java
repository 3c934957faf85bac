/*
 * Fetches JSON files from the CDN host, each parsed into a bean, through either a Call or an
 * Observable.
 */
package com.tellenix.api;

import com.tellenix.bean.ClassMapBean;
import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.TeachCastListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import rx.Observable;

public interface CloudService {

    String cloudHost = "http://cdn.studyhub.example/";


    /**
     * Without a leading "/", this name is resolved against the path of the base URL.
     */
    @GET("mapClass16.json")
    @Headers("Cache-Control:no-store")
    Call<ClassMapBean> getClassMap();

    /**
     * Retrofit percent-encodes the file value, so a "/" inside it does not add a path level.
     */
    @GET("/{file}")
    @Headers("Cache-Control:no-store")
    Observable<TeachCastListBean> getTeachCastList(@Path("file") String file);


    @GET("note6.json")
    Observable<NewRankingBean> getNewRanking();
}
