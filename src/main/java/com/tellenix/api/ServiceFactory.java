/*
 * Each method builds a new Retrofit instance and service proxy on every call, with no caching, so
 * callers that want reuse must keep the result themselves. The methods differ only in the host and
 * in which Rx adapter, if any, they add.
 */
package com.tellenix.api;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ServiceFactory {
    public static final ApiService createDownloadService() {
        return RetrofitBuilders.ioRxBuilder(ApiUrls.wwwHost)
                .build()
                .create(ApiService.class);
    }

    /**
     * Uses rxBuilder, so these Observables run on the subscribing thread rather than the io
     * scheduler.
     */
    public static final ApiService createServiceWithoutCache() {
        return RetrofitBuilders.rxBuilder(ApiUrls.wwwHost)
                .build()
                .create(ApiService.class);
    }

    public static final ServiceUrls.ServiceApi createTkApkApi() {
        return RetrofitBuilders.ioRxBuilder(ServiceUrls.serviceHost)
                .build()
                .create(ServiceUrls.ServiceApi.class);
    }

    /**
     * No call adapter is added, so this instance only supports the return types Retrofit handles
     * by default, such as Call.
     */
    public static final MobileUserApi createMobileService(){
        return RetrofitBuilders.baseBuilder(ApiUrls.mobileHost)
                .build()
                .create(MobileUserApi.class);
    }

    public static final TkApkService createDownloadTkApkService() {
        return RetrofitBuilders.ioRxBuilder(TkApkService.downloadHost)
                .build()
                .create(TkApkService.class);
    }

    public static final MobileUserApi createMobileServiceRx() {
        return RetrofitBuilders.ioRxBuilder(ApiUrls.mobileHost)
                .build()
                .create(MobileUserApi.class);
    }

    /**
     * Adds the plain RxJava adapter inline, which makes it equal to rxBuilder on the cloud host.
     */
    public static final CloudService createCloudService() {
        return RetrofitBuilders.baseBuilder(CloudService.cloudHost)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(CloudService.class);
    }


}
