package com.liulishuo.lingodarwin.course.assets.cdn;

import com.liulishuo.lingodarwin.course.assets.model.CdnModel;

import kotlin.Metadata;

import retrofit2.http.GET;

import rx.Observable;

@Metadata
public interface CdnApi {
    /**
     * Returns an RxJava 1 Observable, unlike the RxJava 2 types used in the streaming code.
     */
    @GET("configs/cdns")
    Observable<CdnModel> fetchCdns();
}
