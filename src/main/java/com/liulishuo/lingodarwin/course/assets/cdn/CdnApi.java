/*
 * Retrofit GET for CDN configuration, returned as an RxJava 1 Observable of CdnModel.
 */
package com.liulishuo.lingodarwin.course.assets.cdn;

import com.liulishuo.lingodarwin.course.assets.model.CdnModel;

import retrofit2.http.GET;

import rx.Observable;

public interface CdnApi {
    @GET("configs/cdns")
    Observable<CdnModel> fetchCdns();
}
