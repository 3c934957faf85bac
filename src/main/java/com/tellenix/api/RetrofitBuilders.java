/*
 * Helpers that set up fresh Retrofit builders in layers. The base layer adds the Gson converter,
 * the base URL and the shared HTTP client from NetUtil. The Rx variants also add an RxJava call
 * adapter. Each call returns a new builder, so callers can add more settings before build().
 */
package com.tellenix.api;

import com.tellenix.util.NetUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * {@link Retrofit.Builder} 复用配置
 */

public class RetrofitBuilders {

    public static Retrofit.Builder newBuilder() {
        return new Retrofit.Builder();
    }

    public static Retrofit.Builder baseBuilder(String baseUrl) {
        Retrofit.Builder builder = newBuilder();
        builder.addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(NetUtil.getInstance().getClient());
        return builder;

    }

    public static Retrofit.Builder wwwBuilder() {
        return baseBuilder(ApiUrls.wwwHost);
    }

    public static Retrofit.Builder ioRxBuilder(String baseUrl) {
        Retrofit.Builder builder = baseBuilder(baseUrl);
        // Observables from this adapter subscribe on the io scheduler, so requests run off the
        // subscribing thread.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        return builder;
    }

    public static Retrofit.Builder rxBuilder(String baseUrl) {
        Retrofit.Builder builder = baseBuilder(baseUrl);
        // With no scheduler given, the request runs on whichever thread subscribes.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return builder;
    }

}
