/*
 * Retrofit endpoint that delivers the SKU package as one rx.Single.
 */
package com.liulishuo.lingodarwin.profile.sku;

import com.liulishuo.profile.api.SkuPackage;

import retrofit2.http.GET;

import rx.Single;

public interface SkuApi {

    @GET("package")
    Single<SkuPackage> getSkuPackage();

}
