/*
 * Lets a 401 that carries a bearer token trigger a token refresh and a resend, once register has
 * added this interceptor to the API client. intercept takes the retry path only while isEnabled,
 * that is while this device's hash ratio is below a remotely configured threshold; otherwise a 401
 * just clears stored auth. On the retry path, refreshAccessToken posts the expired and refresh
 * tokens under a lock and saves the new pair, and the loop sends the request again.
 */
package com.liulishuo.lingodarwin.loginandregister.welcome

import androidx.annotation.Keep
import com.google.gson.Gson
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.ApiService
import com.liulishuo.lingodarwin.center.network.getBuilder
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterModule
import com.liulishuo.lingodarwin.loginandregister.LoginAuthConfig
import com.liulishuo.lingodarwin.web.bridge.WebNavigator as WebPageApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.InitiateRefreshToken
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.narrow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object RefreshTokenInterceptor : Interceptor {

    @JvmStatic
    fun register() {
        ApiService.safeGetDWApi().addInterceptor(RefreshTokenInterceptor)
    }

    private val deviceId by lazy { ContextHelper.getDeviceId(DWApplicationContext.getApp()) }

    // Stable per-device value in [0, 1], compared against the remote threshold.
    private val probability by lazy { hashRatio(deviceId, "refreshToken") ?: Double.NaN }

    /**
     * Null until the first fetch completes; reloaded in the background once five minutes old, and
     * null again if no fetch has succeeded for ten minutes.
     */
    private val config: Config? by ExpiringCache.invoke<Config>(
        10 * 60 * 1000L,
        5 * 60 * 1000L,
        ApiHost.getStaticUrl() + "refresh_token/production/config"
    )

    private const val TOKEN_REFRESH_FLOW_MAX_COUNT = 3

    @Keep
    private data class Config(
        val threshold: Double?
    )

    /**
     * A missing config or threshold disables refresh, and so does a NaN probability, because NaN
     * compares false. E.g. ratio 0.3 with threshold 0.5 enables it.
     */
    val isEnabled: Boolean
        get() = config?.threshold?.let { probability < it } ?: false

    private val lock = ReentrantLock()

    private val url = LoginAuthConfig.baseURL + InitiateRefreshToken.api

    /**
     * The lock serializes refreshes: a later caller whose expired token no longer matches the
     * saved one gets null without a network call. Returns the response on success, null when
     * skipped, and on failure whatever response was obtained, or null.
     */
    private fun refreshAccessToken(expiredToken: String): Response? {
        var response: Response? = null
        lock.withLock {
            try {

                val currentUser = LoginAndRegisterModule.useCases.userUseCase.getUserOrEmpty()
                if (expiredToken == currentUser.accessToken) {
                    // If tokens are invalidated, try refreshing them.
                    AppLogger.log("RefreshTokenInterceptor", "refresh token")
                    val params =
                        InitiateRefreshToken.params(deviceId, expiredToken, currentUser.refreshToken)
                    val builder = ApiService.safeGetDWApi().getBuilder(false)
                    // Attaches the cookie jar from the WebPageApi plugin when it returns one;
                    // otherwise the builder is used as is.
                    val client = PluginManager.safeGet(WebPageApi::class.java).getCookieJar()
                        ?.let { builder.cookieJar(it) }
                        ?: builder

                    response = client.build().newCall(
                        Request.Builder()
                            .url(url)
                            .method(
                                "POST",
                                RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"),
                                    Gson().toJson(params)
                                )
                            )
                            .build()
                    ).execute()
                    if (!response!!.isSuccessful) {
                        response!!.close()
                        throw IllegalArgumentException("refresh token failed")
                    }

                    val authenticationResult =
                        response!!.body()?.byteStream()?.let { it.reader().use { Gson().fromJson(it, AuthResponse::class.java) } }
                            ?.let {
                                // Left is thrown and then logged by the catch below; Right is the
                                // authentication result.
                                when (val v = it.narrow()) {
                                    is Left -> throw v.value
                                    is Right -> v.value
                                }
                            } ?: throw IllegalArgumentException("malformed refresh token response")
                    LoginAndRegisterModule.useCases.saveTokens(
                        authenticationResult.accessToken ?: "",
                        authenticationResult.refreshToken ?: ""
                    )
                    // The body has already been read; the caller looks only at the status code.
                    return response
                }
            } catch (e: Exception) {
                AppLogger.log(RefreshTokenInterceptor::class.simpleName, e, "russell refresh token")
                return response
            }
        }

        // Other situation without refreshing.
        return null
    }

    /**
     * Excludes the refresh endpoint, so a 401 from it is never treated as needing a refresh.
     */
    private fun Response.isUnauthorized(): Boolean =
        request().url().encodedPath() != InitiateRefreshToken.api && code() == 401

    private fun Interceptor.Chain.retryIntercept(): Response {
        // Three rounds plus the send after the loop mean a request goes out at most four times.
        repeat(TOKEN_REFRESH_FLOW_MAX_COUNT) {
            val response = proceed(request())
            val authToken = response.request().authToken
            // Requests without a bearer token, and responses that are not a refreshable 401,
            // return at once; a plain 401 still clears stored auth.
            if (authToken.isNullOrBlank() || !response.isUnauthorized()) {
                if (response.code() == 401) {
                    ApiService.safeGetDWApi().clearAuth()
                }
                return response
            }

            val res = refreshAccessToken(authToken)
            // A 401 from the refresh while the stored token is unchanged ends the session: auth is
            // cleared and the original 401 returned. Any other outcome loops to send again.
            if (res?.code() == 401 && LoginAndRegisterModule.useCases.userUseCase.getUserOrEmpty().accessToken == authToken) {
                ApiService.safeGetDWApi().clearAuth()
                return response
            }
            // The 401 is done with: OkHttp repeats a request only once its last response is closed.
            response.close()
        }
        // 循环后还是有问题，返回最后一次请求结果
        return proceed(request())
    }

    /**
     * Used when refresh is disabled: a 401 clears stored auth and is returned unchanged.
     */
    private fun Interceptor.Chain.interceptOnce(): Response {
        val response: Response = proceed(request())
        if (response.code() == 401) {
            ApiService.safeGetDWApi().clearAuth()
        }
        return response
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // isEnabled is read on each request, so the mode follows the cached config as it loads or
        // expires.
        return if (isEnabled) chain.retryIntercept() else chain.interceptOnce()
    }
}
