/*
 * Implements PayRequester on OkHttp. execute turns the params into a request through
 * RequestFactory.buildRequest with Gson encoding, then starts the call asynchronously. The
 * Gson-decoded result, or any failure, goes to the callback.
 */
package com.liulishuo.llspay.okhttp3

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.llspay.gson.GsonDecoder
import com.liulishuo.llspay.gson.GsonEncoder
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.noop
import com.liulishuo.llspay.network.PayRequester
import okhttp3.OkHttpClient
import okhttp3.Request

class OkHttpNetworkClient(
    builder: Request.Builder,
    private val client: OkHttpClient,
    private val gson: Gson
) : PayRequester {

    private val requestBuilder: Request.Builder = builder

    override fun <A, B> execute(
        params: PayRequester.Params<A, B>,
        android: Context,
        callback: (Result2<Throwable, B>) -> Unit
    ): () -> Unit {
        // Any exception thrown while building or enqueueing reaches the callback as Left, and the
        // caller gets a no-op cancel function. An unparsable URL is one such case.
        return try {
            AppLog.e("test invoke", params.toString())
            // build() needs a URL to succeed, so one is set here first. buildRequest then replaces
            // it with the URL taken from params.
            requestBuilder
                .url("http://www.example.com")
                .build()
                .newBuilder()
                .run {
                    RequestFactory.buildRequest(this, params, gson, GsonEncoder)
                }
                .build()
                .run { client.newCall(this) }
                .run {
                    with(RequestFactory) {
                        enqueue(gson, GsonDecoder, params.responseClass, callback)
                    }
                }
        } catch (e: Exception) {
            callback(Left(e))
            noop
        }
    }
}
