/*
 * Retrofit declarations that fetch experiment assignments for a test id from one relative
 * endpoint, in an RxJava 1 Observable form and an RxJava 2 Single form. The device id, secondary
 * device id and app id default to values read from the application context and app config, so
 * Kotlin callers usually pass only testId.
 */
package com.liulishuo.lingodarwin.center.ab

import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface DmpABApi {

    @GET("exptsByUserID")
    fun abByUserID(
        @Query("testId") testId: Int,
        @Query("deviceId") deviceId: String = ContextHelper.getDeviceId(AppContext.getApp()),
        @Query("sDeviceId") sDeviceId: String = ContextHelper.getSDeviceId(AppContext.getApp()),
        @Query("appId") appId: String = AppConfig.getAppId()
    ): Observable<DmpABTestModel>

    @GET("exptsByUserID")
    fun abByUserIDRx2(
        @Query("testId") testId: Int,
        @Query("deviceId") deviceId: String = ContextHelper.getDeviceId(AppContext.getApp()),
        @Query("sDeviceId") sDeviceId: String = ContextHelper.getSDeviceId(AppContext.getApp()),
        @Query("appId") appId: String = AppConfig.getAppId()
    ): Single<DmpABTestModel>

    /**
     * data is nullable, so a response without the list comes through as null, not as an empty
     * list.
     */
    data class DmpABTestModel(
        val data: List<Data>?
    ) : DWRetrofitable {
        data class Data(
            val id: Int,
            val name: String?,
            val expired: Long,
            val version: String?
        ) : DWRetrofitable
    }
}
