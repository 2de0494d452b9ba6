/*
 * Builds and runs OkHttp requests for the pay requester. createClient wires up an
 * OkHttpNetworkClient. buildRequest fills a builder with the method, a JSON body and the URL
 * extended by the query. The Call.enqueue extension runs the call, decodes the body string into
 * the requested class and passes one flat Result2 to the callback. Cancelling is returned as a
 * single function that covers both the body listener and the OkHttp call.
 */
package com.liulishuo.llspay.okhttp3

import android.util.MalformedJsonException
import com.google.gson.Gson
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.llspay.Decoder
import com.liulishuo.llspay.Encoder
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.internal.compose
import com.liulishuo.llspay.network.PayRequester
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.internal.http.HttpMethod

object RequestFactory {

    /**
     * Each argument the caller omits defaults to a fresh builder, client or Gson.
     */
    fun createClient(
        builder: Request.Builder = Request.Builder(),
        client: OkHttpClient = OkHttpClient(),
        gson: Gson = Gson()
    ): PayRequester {
        return OkHttpNetworkClient(builder, client, gson)
    }

    // Decodes the response body; a missing or undecodable body is reported as MalformedJsonException.
    inline fun <E, T> Call.enqueue(
        decoder: E,
        decoderType: Decoder<E>,
        clazz: Class<T>,
        noinline cb: (Result2<Throwable, T>) -> Unit
    ): () -> Unit {
        // The returned function is this composite, so invoking it disposes the body listener and
        // cancels the call.
        val disposable = CompositeDisposable()
        disposable.add(
            enqueueForBody(
                cb.compose { resp: Result2<Throwable, String?> ->
                    val decoded: Result2<Throwable, Result2<Throwable, T>> = when (resp) {
                        is Left -> resp
                        is Right -> {
                            val value = resp.value
                            AppLog.e("llspay", "resp = $value")
                            // There are three layers. An outer Left holds an exception thrown by
                            // the decoder. A middle Left holds MalformedJsonException when the
                            // body or the decoded value is null. The innermost layer is the
                            // decoder's own Result2.
                            val attempt: Result2<Throwable, Result2<Throwable, Result2<Throwable, T>>> = try {
                                Right(
                                    value
                                        ?.let { with(decoderType) { decoder.decode(it, clazz) } }
                                        ?.let { Right(it) }
                                        ?: Left(MalformedJsonException(value))
                                )
                            } catch (e: Throwable) {
                                Left(e)
                            }
                            // This strips the outer layer and the when below strips the middle
                            // one. The callback then sees the decoder's own Result2, or whichever
                            // failure happened first.
                            when (attempt) {
                                is Left -> attempt
                                is Right -> attempt.value
                            }
                        }
                    }
                    when (decoded) {
                        is Left -> decoded
                        is Right -> decoded.value
                    }
                }
            )
        )
        // Disposing also cancels the OkHttp call itself.
        disposable.add(this::cancel)
        return disposable
    }

    fun <T, E> buildRequest(
        requestBuilder: Request.Builder,
        params: PayRequester.Params<T, *>,
        encoder: E,
        encoderType: Encoder<E>
    ): Request.Builder {
        return with(encoderType) {
            requestBuilder
                .method(
                    params.method,
                    if (HttpMethod.permitsRequestBody(params.method) && params.body != null) {
                        RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            encoder.encode(params.body as Any)
                        )
                    } else {
                        null
                    }
                )
                .url(
                    params.query
                        .toList()
                        .fold(HttpUrl.get(params.url).newBuilder()) { builder, (key, value) ->
                            builder.addQueryParameter(key, value)
                        }
                        .build()
                )
        }
    }
}
