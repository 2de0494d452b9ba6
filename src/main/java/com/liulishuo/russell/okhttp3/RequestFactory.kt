/*
 * Builds OkHttp requests from RequestParams and decodes string replies into typed results.
 * createCall wires a builder, a client and Gson into an OkHttpNetworkClient. applyParams sets the
 * method, JSON body, headers and query-extended URL, while applyHeaders sets only the headers so
 * an interceptor can reuse it. DecodingCallback sits between the raw string callback and the
 * caller.
 */
package com.liulishuo.russell.okhttp3

import android.util.MalformedJsonException
import com.google.gson.Gson
import com.liulishuo.russell.Decoder
import com.liulishuo.russell.Encoder
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.network.RequestSender.RequestParams
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

object RequestFactory {
    fun createCall(
        builder: Request.Builder = Request.Builder(),
        client: OkHttpClient = OkHttpClient(),
        gson: Gson = Gson()
    ): RequestSender = OkHttpNetworkClient(
            builder, client, gson
    )

    /**
     * The method gets a body only when payload is non-null. OkHttp throws from method() if a
     * method that needs a body, such as POST, gets none.
     */
    fun <T, E> applyParams(
        builder: Request.Builder,
        params: RequestParams<T, *>,
        encoder: E,
        encoderType: Encoder<E>
    ): Request.Builder {
        val originBuilder = builder
            .method(params.method, params.payload?.let {
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        with(encoderType) { encoder.encode(it) }
                )
            })
            .let {
                // 置入请求头
                var temp = it
                // header() replaces any existing value for that name instead of adding a second
                // one, so applying the same headers again changes nothing.
                params.headers.forEach { (k, v) ->
                    temp = temp.header(k, v)
                }
                temp
            }
        // 置入查询参数
        val urlBuilder = HttpUrl.get(params.url).newBuilder()
        return originBuilder.url(
            params.queries.entries.fold(urlBuilder) { temp: HttpUrl.Builder, md: Map.Entry<String, String> ->
                temp.addQueryParameter(md.key, md.value)
            }.build()
        )
    }

    fun applyHeaders(
        builder: Request.Builder,
        params: RequestParams<*, *>
    ): Request.Builder {
        var temp = builder
        // Uses the same replace-by-name header() as applyParams, so it is safe to run on a request
        // that already carries these headers.
        params.headers.forEach { (k, v) ->
            temp = temp.header(k, v)
        }
        return temp
    }

    internal class DecodingCallback<B>(
        private val composed: (Either<Throwable, B>) -> Unit,
        private val decoderType: Decoder<Gson>,
        private val decoder: Gson,
        private val clazz: Class<B>
    ) :
        (Either<Throwable, String?>) -> Unit {

        /**
         * A transport or read failure passes through unchanged. A null body, or a decode that
         * yields null, becomes Left(MalformedJsonException(raw)). Otherwise the decoder's own
         * Either is unwrapped from the outer Right, so composed receives a single level of Either.
         */
        override fun invoke(result: Either<Throwable, String?>) {
            // 解析原始响应；为空或解析失败时视为格式错误
            val decoded: Either<Throwable, Either<Throwable, B>> = when (result) {
                is Left -> result
                is Right -> {
                    val raw = result.value
                    raw?.let { with(decoderType) { decoder.decode(it, clazz) } }
                        ?.let { Right(it) }
                        ?: Left(MalformedJsonException(raw))
                }
            }
            composed(
                when (decoded) {
                    is Left -> decoded
                    is Right -> decoded.value
                }
            )
        }
    }
}
