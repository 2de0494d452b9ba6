/*
 * Sends a RequestSender request through OkHttp asynchronously and decodes the JSON reply into the
 * caller's response type. send builds the request with RequestFactory.applyParams and derives a
 * client carrying a per-call header interceptor. It then enqueues a ComposedCallback whose string
 * result flows through a DecodingCallback. It returns a function that detaches that callback and
 * cancels the call.
 */
package com.liulishuo.russell.okhttp3

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.json.GsonDecoder
import com.liulishuo.russell.json.GsonEncoder
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.network.RequestSender.RequestParams
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class OkHttpNetworkClient(
    private val builder: Request.Builder,
    private val client: OkHttpClient,
    private val gson: Gson
) : RequestSender {

    override fun <A, B> send(
        params: RequestParams<A, B>,
        android: Context,
        callback: (Either<Throwable, B>) -> Unit
    ): () -> Unit {
        // Setup errors, such as an invalid params.url rejected by HttpUrl.get, land in the catch.
        // In that case the callback runs synchronously on the caller's thread and the returned
        // handle does nothing.
        return try {
            // 占位 url，随后由 applyParams 替换为 params.url
            val url = "http://www.example.com"
            val request: Request = RequestFactory
                .applyParams(builder.url(url).build().newBuilder(), params, gson, GsonEncoder)
                .build()
            // The interceptor is added only to this derived client, so the base client is left
            // unchanged.
            val call: Call = client
                .newBuilder()
                .addInterceptor(
                    UrlRewriteInterceptor(
                        RequestFactory, this, params, callback
                    )
                )
                .build()
                .newCall(request)
            val composed: (Either<Throwable, String?>) -> Unit = RequestFactory
                .DecodingCallback(
                    callback,
                    GsonDecoder,
                    gson,
                    params.responseClass
                )
            // ComposedCallback registers its detach action on the nested composite. The outer
            // composite, which is returned as the handle, also holds the cancel action.
            CompositeDisposable().apply {
                val disposable = CompositeDisposable()
                addOrDispose(disposable)
                call.enqueue(CallbackHolder.ComposedCallback(disposable, composed))
                addOrDispose { call.cancel() }
            }
        } catch (e: Exception) {
            callback(Left(e))
            NoOps
        }
    }

    internal class UrlRewriteInterceptor(
        private val requestFactory: RequestFactory,
        private val client: OkHttpNetworkClient,
        private val params: RequestParams<*, *>,
        private val callback: Function1<*, Unit>
    ) : Interceptor {
        /**
         * The URL is replaced with params.url only when it contains the case-sensitive substring
         * tested below. Headers are set again in every case.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder().let {
                    if (params.url.contains("examplecdn", ignoreCase = false))
                        it.url(params.url)
                    else it
                }
            return chain.proceed(requestFactory.applyHeaders(builder, params).build())
        }
    }
}
