/*
 * Builds a CDN failover layer for OkHttp. Async values are functions that take a callback, and
 * they are composed with andThen, flatMapUncurried, nonNull, onError and throttled. In the
 * builder, an HTTP fetch is parsed by Gson, nulls are dropped and entries are validated before the
 * route lists reach CdnHaManager, together with a per-device canary flag. The interceptor asks the
 * manager for alternative routes per host and retries the request on each route in order,
 * reporting every outcome to that route's monitor. Inheritable thread-locals supply the request-id
 * generator and the retry predicate.
 */
package com.liulishuo.cdn_ha

import android.os.Handler
import android.os.HandlerThread
import com.google.gson.Gson
import com.liulishuo.lingodarwin.app.AppLog
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Every thread starts with a random-UUID generator, and threads created later inherit the parent's
 * generator.
 */
private val requestIdDispatcher = object : InheritableThreadLocal<() -> String>() {
    override fun initialValue(): () -> String = { UUID.randomUUID().toString() }
}

private val shouldRetryCDN = object : InheritableThreadLocal<(Response) -> Exception?>() {
    override fun initialValue(): (Response) -> Exception? = ::defaultShouldRetryCDN
}

operator fun CdnHaManager.Companion.invoke(
    app: CdnConfig,
    deviceId: String,
    interval: Long = 10 * 60 * 1000L,
    mq: (((Unit) -> Unit) -> Unit)? = null,
    okHttpClient: OkHttpClient = OkHttpClient(),
    gson: Gson = Gson()
): CdnHaManager {
    // A hashing failure gives NaN, and NaN < threshold is false, so that device ends up disabled
    // rather than null.
    val probability by lazy { computeBucketRatio(deviceId, "cdn_ha") ?: Double.NaN }
    // Null when the canary config or its android field is missing. Otherwise, for example, a ratio
    // of 0.3 against a threshold of 0.5 gives true.
    val enabled by ExpiringValue(
        loader = okHttpClient.getPartial<CanaryReleaseConfig>(app.configUrl, gson)
            .andThen { config -> config?.android?.let { probability < it } }
    )
    // read once here, before the client is created
    enabled
    // The handler thread is created only when no mq is passed, because the handler is read only in
    // that branch.
    val handler by lazy { Handler(HandlerThread("cdn_ha").apply { start() }.looper) }
    // Each stage wraps the previous one. The onError stage catches exceptions thrown by validated
    // and by the manager's consumer, and logs them.
    val cdnRoutes = okHttpClient.getPartial<RawDataRoot>(app.cdnUrl, gson)
        .throttled(
            interval,
            mq = mq ?: handler.mq()
        )
        .andThen { root -> root?.config }
        .nonNull()
        .onError { e, _, _ ->
            logger(CDNLogLevel.e, "apply config failed ${e.localizedMessage ?: e.message}")
        }
        .andThen { it.validated() }
    // The flag is re-read on every call through the lambda, and a null flag counts as disabled.
    return CdnHaManager(cdnRoutes, { enabled ?: false })
}

/**
 * Lets an ExpiringValue back a property declared with by, so every read calls getValue.
 */
internal operator fun <T> ExpiringValue<T>.getValue(thisRef: Any?, property: KProperty<*>): T? = getValue()

// Retries the update until no other thread changed the value in between.
fun <T> AtomicReference<T>.nonNullUpdateAndGet(block: T.() -> T): T {
    var prev: T
    var next: T
    // The block can run more than once under contention, so it must not have side effects.
    do {
        prev = get()
        next = block(prev)
    } while (!compareAndSet(prev, next))
    return next
}

/**
 * The transform runs on whatever thread the source invokes its callback on.
 */
inline fun <T, R> (((T) -> Unit) -> Unit).andThen(crossinline transform: (T) -> R): ((R) -> Unit) -> Unit = { callback ->
    this { callback(transform(it)) }
}

/**
 * The transform decides whether, and how often, downstream gets called; nonNull relies on this to
 * drop values.
 */
inline fun <T, R> (((T) -> Unit) -> Unit).flatMapUncurried(crossinline transform: (T, (R) -> Unit) -> Unit): ((R) -> Unit) -> Unit = { callback ->
    this { transform(it, callback) }
}

inline fun <reified T> Gson.deserialize(json: String): T = fromJson(json, T::class.java)

inline fun <reified T> OkHttpClient.getPartial(url: String, gson: Gson): ((T?) -> Unit) -> Unit =
    getPartial<T>(url, gson::deserialize)

// Fetches the url asynchronously; the callback gets the parsed body, or null on any failure.
inline fun <reified T> OkHttpClient.getPartial(
    url: String,
    crossinline deserialize: (String) -> T
): ((T?) -> Unit) -> Unit = { callback ->
    newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
        // The callback gets null before the error is logged.
        override fun onFailure(call: Call, e: IOException) {
            callback(null)
            CdnHaManager.logger(CDNLogLevel.e, "$url failed, ${e.localizedMessage ?: e.message}")
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                // A null body is logged and delivered as null. A Throwable from deserialize or
                // from the callback leads to a null delivery in the catch below.
                val text = ((response.body()?.string()).also { text ->
                    if (null == text) {
                        CdnHaManager.logger(CDNLogLevel.e, "$url returned empty response")
                    }
                })
                callback(text?.let(deserialize))
            } catch (t: Throwable) {
                callback(null)
                CdnHaManager.logger(CDNLogLevel.e, "parse ${T::class.java} failed, ${t.localizedMessage ?: t.message}")
            }
        }
    })
}

fun <T> (((T) -> Unit) -> Unit).throttled(
    interval: Long,
    mq: ((Unit) -> Unit) -> Unit
): ((T) -> Unit) -> Unit = ThrottledAction(this, interval, mq)

/**
 * Posts each continuation to the handler's looper thread, passing Unit.
 */
fun Handler.mq(): ((Unit) -> Unit) -> Unit = {
    post { it(Unit) }
}

/**
 * Downstream is never called for null, so a failed fetch produces no delivery at all instead of a
 * null.
 */
fun <T : Any> (((T?) -> Unit) -> Unit).nonNull(): ((T) -> Unit) -> Unit =
    flatMapUncurried<T?, T> { value, callback ->
        if (value != null) {
            callback(value)
        }
    }

/**
 * Errors thrown during downstream delivery reach onError together with the value and the callback,
 * which it may call again.
 */
fun <T> (((T) -> Unit) -> Unit).onError(onError: (Throwable, T, (T) -> Unit) -> Unit): ((T) -> Unit) -> Unit =
    flatMapUncurried<T, T> { value, callback ->
        try {
            callback(value)
        } catch (e: Throwable) {
            onError(e, value, callback)
        }
    }

/**
 * Fixes the first argument of a three-argument function.
 */
fun <A, B, C, R> ((A, B, C) -> R).partial(a: A): (B, C) -> R = { b, c ->
    this(a, b, c)
}

/**
 * The signed MD5 value is made positive, reduced mod Int.MAX_VALUE and divided by it, giving a
 * value in [0, 1). For example, a remainder of 1073741823 gives about 0.5. The result is stable
 * for a given key.
 */
private fun computeBucketRatio(key: String, bucket: String): Double? {
    return try {
        val digest = "$key$bucket".toByteArray()
        val md5 = MessageDigest.getInstance("MD5").also {
            it.update(digest)
        }.digest()
        BigInteger(md5).abs().mod(BigInteger.valueOf(Int.MAX_VALUE.toLong())).toDouble() / Int.MAX_VALUE.toDouble()
    } catch (e: Exception) {
        null
    }
}

/**
 * An entry is dropped when provider and bucket are both null or when hosts is null. Hosts with a
 * null name are dropped, a missing weight becomes 0, and an empty host list is kept.
 */
fun List<RawCDNConfig>.validated(): List<Pair<CDNConfig, List<CDNHost>>> {
    return this.mapNotNull { raw ->
        if (raw.provider == null && raw.bucket == null) {
            return@mapNotNull null
        }
        CDNConfig(
            raw.provider,
            raw.bucket
        ) to (raw.hosts?.mapNotNull { host ->
            host.host?.let { CDNHost(it, host.weight ?: 0, host.cdnProvider) }
        } ?: return@mapNotNull null)
    }
}

fun MonitoredHost.reportUsage(requestId: String) {
    CdnHaManager.logger(
        CDNLogLevel.d,
        """
        trying cdn route
        requestId: $requestId
        provider: ${config.provider}
        bucket: ${config.bucket}
        host: ${host.host}
        networkStat: $stat
        """.trimIndent()
    )
}

/**
 * Besides logging, this records a failure on the monitor, keyed by host name.
 */
fun MonitoredHost.reportFailure(requestId: String, e: Exception) {
    CdnHaManager.logger(
        CDNLogLevel.e,
        """
        cdn route error
        requestId: $requestId
        provider: ${config.provider}
        bucket: ${config.bucket}
        cdn: ${host.cdnProvider}
        host: ${host.host}
        networkStat: $stat
        message: ${e.localizedMessage ?: e.message}
        """.trimIndent()
    )
    monitor.markFailure(host.host)
}

/**
 * Besides logging, this records a success on the monitor, keyed by host name.
 */
fun MonitoredHost.reportSuccess(requestId: String) {
    CdnHaManager.logger(
        CDNLogLevel.i,
        """
        cdn route success
        requestId: $requestId
        provider: ${config.provider}
        bucket: ${config.bucket}
        cdn: ${host.cdnProvider}
        host: ${host.host}
        networkStat: $stat
        """.trimIndent()
    )
    monitor.markSuccess(host.host)
}

fun logByLevel(tag: String, level: CDNLogLevel, message: String) {
    when (level) {
        CDNLogLevel.i -> AppLog.i(tag, message)
        CDNLogLevel.d -> AppLog.d(tag, message)
        CDNLogLevel.e -> AppLog.e(tag, message)
    }
}

/**
 * get() normally returns the initial value; the fallback covers a thread-local that was set to
 * null.
 */
internal fun currentRequestIdProvider(): () -> String {
    return requestIdDispatcher.get() ?: { UUID.randomUUID().toString() }
}

fun CdnHaManager.interceptor(): Interceptor {
    // The predicate is read once, on the thread that builds the interceptor.
    val shouldRetry = shouldRetryCDN.get() ?: ::defaultShouldRetryCDN
    return Interceptor {
        val origin = it.request()
        val xHost = origin.url().host()
        // A null result means the host is not managed, so the request passes through unchanged.
        val routes = getAlternatives(xHost)
        return@Interceptor if (null == routes) {
            it.proceed(origin)
        } else {
            // One id covers every attempt of this request, so their log lines can be matched.
            val requestId = currentRequestIdProvider()()
            // Routes are tried in order. For example, if A answers 503 it is reported as failed,
            // and if B then answers 200 that response is returned by the non-local return.
            val errors = routes.map { route ->
                val error: Exception = try {
                    route.reportUsage(requestId)
                    val resp = it.proceed(
                        origin.newBuilder()
                            .url(
                                origin.url()
                                    .newBuilder()
                                    .host(route.host.host)
                                    .build()
                            )
                            .build()
                    )
                    val error = shouldRetry(resp)
                    if (null == error) {
                        route.reportSuccess(requestId)
                        return@Interceptor resp
                    }
                    error
                } catch (e: IOException) {
                    e
                }
                route.reportFailure(requestId, error)
                route.host.host to error
            }
            CdnHaManager.logger(CDNLogLevel.e, "request ${origin.url()} $requestId failed on every route")
            // With an empty route list, errors is empty and this is thrown without any attempt.
            throw CDNRouteAllFailed(origin.url().toString(), requestId, errors)
        }
    }
}

fun defaultShouldRetryCDN(resp: Response): Exception? {
    val code = resp.code()
    // Only codes 500 to 599 count as failures. A 404, for instance, yields null, is treated as
    // success and is not retried.
    if (500 <= code && 599 >= code) {
        return CDNInternalError(code)
    }
    return null
}
