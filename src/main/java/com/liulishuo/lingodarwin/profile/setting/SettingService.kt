/*
 * Declares the Retrofit endpoints for user configs, WeChat push settings and WeChat account
 * binding, along with their response models. The config calls return RxJava Singles and the WeChat
 * calls return Observables. The PUT sends the whole UserConfigs body and gets the stored object
 * back.
 */
package com.liulishuo.lingodarwin.profile.setting

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.profile.api.UserConfigs
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import rx.Observable
import rx.Single

interface SettingService {

    data class WeChatBindInfo(
        val uid: String,
        val provider: String,
        val info: UserInfo
    ) : DWRetrofitable {
        data class UserInfo(
            val avatar: String,
            val name: String
        ) : DWRetrofitable
    }

    /**
     * bind is nullable, so callers must handle a response without a binding list.
     */
    data class UserWeChatInfo(
        val bind: List<String>?,
        val follow_official_account: Boolean
    ) : DWRetrofitable

    enum class BindProvider(val providerName: String) {
        WeChat("wechat")
    }

    data class WeChatBindModel(
        val enable: Boolean
    ) : DWRetrofitable

    @GET("user_configs")
    fun getUserConfigs(): Single<UserConfigs>

    @PUT("user_configs")
    fun updateUserConfigs(@Body configs: UserConfigs): Single<UserConfigs>

    @GET("ncc/wechat/push_info")
    fun getWeChatPushInfo(): Observable<WeChatBindModel>

    @POST("ncc/wechat/push_info")
    fun setWeChatPushInfo(@Body model: WeChatBindModel): Observable<WeChatBindModel>

    /**
     * The query string limits the response to the two fields that UserWeChatInfo maps.
     */
    @GET("users/info?fields=bind,follow_official_account")
    fun getUserWeChatInfo(): Observable<UserWeChatInfo>

    /**
     * The provider is fixed in the path as wechat, the same string as BindProvider.WeChat's
     * providerName. The body comes back as an unparsed JsonElement.
     */
    @DELETE("users/binding?provider=wechat")
    fun unbindWeChat(): Observable<com.google.gson.JsonElement>
}
