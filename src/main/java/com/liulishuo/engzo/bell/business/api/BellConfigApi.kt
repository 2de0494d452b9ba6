/*
 * Retrofit endpoints that fetch the online config and join an A/B experiment by name.
 */
package com.liulishuo.engzo.bell.business.api

import com.liulishuo.engzo.bell.business.model.BellAbTest
import com.liulishuo.engzo.bell.business.model.BellOnlineConfig
import com.liulishuo.lingoconstant.pool.LingoConstantPool
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface BellConfigApi {

    @GET
    fun requestBellOnlineConfig(@Url url: String = LingoConstantPool.getBellConfigUrl()): Single<BellOnlineConfig>

    @POST("ab_exps/{expName}/join")
    fun requestBellAbExp(@Path("expName") expName: String): Single<BellAbTest>

}
