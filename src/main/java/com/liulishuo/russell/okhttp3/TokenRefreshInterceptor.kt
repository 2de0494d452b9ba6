/*
 * Sends each request through the chain and, when it comes back unauthorized, refreshes the token
 * and resends it. The refresh is a JSON POST built from the current token and refresh token, and
 * the parsed result is saved. Token fields and store operations come from the AuthBase and
 * TokenStore delegates. A shared SpinLock lets only one thread refresh at a time. If the refresh
 * call itself returns 401, the stored tokens are cleared, at most once per intercepted call.
 */
package com.liulishuo.russell.okhttp3

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.InitiateRefreshToken
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.SpinLock
import com.liulishuo.russell.narrow
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Interceptor that refreshes the token and retries the request when the server answers 401.
 */
open class TokenRefreshInterceptor(
    private val config: AuthBase,
    private val tokenStore: TokenStore,
    private val context: Context,
    open val logger: ((tag: String, message: String) -> Unit)? = null
) : AuthBase by config, TokenStore by tokenStore, Interceptor {
    /**
     * Shared by every call on this instance, so concurrent intercepts never run two refreshes at
     * once.
     */
    private val refreshLock = SpinLock()

    open fun isUnauthorized(request: Request, resp: Response): Boolean {
        return resp.code() == 401
    }

    /**
     * doRequest takes a function that turns a builder into the refresh request, sends it and
     * returns the response. Failures are thrown to the caller.
     */
    open fun refreshToken(force: Boolean, doRequest: ((Request.Builder) -> Request) -> Response) {
        // A forced refresh waits for the lock; having waited, another thread has just refreshed.
        val locked = if (force) {
            refreshLock.lock()
        } else {
            // Another thread is already refreshing; nothing to do here.
            if (!refreshLock.tryLock()) return
            true
        }

        try {
            if (locked) {
                // The body carries the device id with the current token and refresh token, so it
                // must be built while holding the lock.
                val resultStr = Gson().toJson(
                    InitiateRefreshToken.params(getDeviceId(context), token, refreshToken)
                )

                val newResponse = doRequest {
                    it.url(url)
                        .method(
                            "POST",
                            RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"),
                                resultStr
                            )
                        )
                        .build()
                }

                // The failed response is closed here because the exception stops anything else
                // from reading it.
                if (!newResponse.isSuccessful) {
                    newResponse.close()
                    throw IllegalArgumentException("refresh token failed")
                }

                // A null body, a null parse or a null narrow() result all end in the
                // malformed-response exception. A Left value is rethrown, and only a Right value
                // is saved.
                val auth = newResponse.body()?.byteStream()
                @Suppress("BlockingMethodInNonBlockingContext")
                auth?.reader()?.use { reader ->
                    Gson().fromJson(reader, AuthResponse::class.java)
                }?.narrow()?.let {
                    when (it) {
                        is Left -> throw it.value
                        is Right -> it.value
                    }
                }?.let {
                    saveResult(it)
                } ?: throw IllegalArgumentException("malformed refresh token response")
            }
        } finally {
            // Runs even when the refresh throws, so a failed refresh never leaves other threads
            // waiting.
            refreshLock.unlock()
        }
    }

    @Suppress("SameParameterValue")
    open fun maxRetries(req: Request): Int = 3

    override fun intercept(chain: Interceptor.Chain): Response? {
        val request = chain.request()

        // The builder is request.newBuilder(), so the refresh keeps the original request's headers
        // but gets a new URL, method and body. onResp sees the raw refresh response.
        fun doSyncRefresh(force: Boolean, onResp: Response.() -> Unit = {}) = refreshToken(
            force
        ) {
            val newResponse = chain.proceed(it(request.newBuilder()))
            onResp(newResponse)
            newResponse
        }

        // Before sending, a token the store reports as invalid is refreshed without forcing,
        // so this never waits on a refresh another thread holds; any failure is only logged and
        // the request goes out anyway.
        if (!hasValidToken()) {
            try {
                doSyncRefresh(false)
            } catch (e: Exception) {
                logger?.invoke("RussellActivator", "russell roll-out by client, $e")
            }
        }

        // Holds the latest response. It is closed before each resend, so only the response finally
        // returned stays open.
        var ref: Response? = null
        val ab = AtomicBoolean(false)

        // The compareAndSet makes clearTokens run at most once per intercepted call.
        fun report401() {
            if (ab.compareAndSet(false, true)) {
                clearTokens()
            }
        }

        for (idx in 0 until maxRetries(request)) {
            // After the first send, a retry happens only while a token exists. Once it is empty,
            // the remaining iterations send nothing.
            if (idx == 0 || token.isNotEmpty()) {
                ref?.close()
                val response = chain.proceed(request)
                ref = response
                if (isUnauthorized(response.request(), response)) {
                    try {
                        doSyncRefresh(true) {
                            // A 401 from the refresh endpoint while a token is still held clears
                            // the stored tokens.
                            if (code() == 401 && token.isNotEmpty()) {
                                report401()
                            }
                        }
                    } catch (e: Exception) {
                        logger?.invoke("RussellActivator", "russell refresh token, $e")
                    }
                } else {
                    // The caller owns and must close this response.
                    return response
                }
            }
        }

        // Reached when every send was unauthorized. The last response is returned, and a final 401
        // with a token present also clears the tokens.
        return ref.also {
            if (ref?.code() == 401 && token.isNotEmpty()) {
                report401()
            }
        }
    }

    /**
     * Evaluated on each access, so it follows the current baseURL.
     */
    private val url: String
        get() {
            return baseURL + InitiateRefreshToken.api
        }
}
