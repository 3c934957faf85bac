/*
 * Gets the APK detail JSON for each product type from the download host, as an Observable that
 * needs an Rx call adapter.
 */
package com.tellenix.api;

import com.tellenix.bean.TkApkDetail;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface TkApkService {
    String downloadHost = "http://download.studyhub.example";

    @GET("/{productType}/tk_apk_detail.json")
    Observable<TkApkDetail> getTkApkDetail(@Path("productType") String productType);
}
