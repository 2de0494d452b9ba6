package com.liulishuo.lingodarwin.center.network

import com.google.gson.GsonBuilder
import rx.Observable
import rx.subjects.PublishSubject
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's API client: Retrofit services over one shared OkHttp client.
 *
 * The server addresses are settings, read when a service is built:
 * - [BASE_URL_PROPERTY] (system property `lingodarwin.api.baseUrl`): the darwin API, used by
 *   getService/create/createService;
 * - [OVERLORD_BASE_URL_PROPERTY] (`lingodarwin.overlord.baseUrl`): the overlord API of
 *   getOLService; when unset it is the darwin address.
 * Unset, both are [DEFAULT_BASE_URL], this machine, so nothing reaches a fixed outside address.
 *
 * A signed-in user's token (setToken, or the sign-in's [setAccessTokenProvider], read on each
 * request) goes with every request as `Authorization: Bearer <token>`. Interceptors that the app
 * adds at start ([addInterceptor], e.g. the sign-in's token refresh) run on that client before the
 * token is put in, so a request they repeat carries the token current at that moment.
 * Service methods return Rx types (RxJava 2), Call, or a plain body: a plain-body method runs the
 * call at once on the caller's thread and gives the body, or null when the call fails.
 */
object DWApi {
    const val BASE_URL_PROPERTY = "lingodarwin.api.baseUrl"
    const val OVERLORD_BASE_URL_PROPERTY = "lingodarwin.overlord.baseUrl"
    /** The pecado (config content) address, with `%s` where a route's name goes (`http://h/%s/env/`). */
    const val PECADO_BASE_URL_PROPERTY = "lingodarwin.pecado.baseUrl"
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    /** The signed-in user's access token; null when signed out (no Authorization header). */
    @Volatile
    private var accessToken: String? = null

    /** The signed-in user's id, for the callers that label their uploads with it. */
    @JvmStatic
    @Volatile
    var userIdLong: String? = null

    /** Reads the signed-in user's current access token; when set it takes the place of setToken's. */
    @Volatile
    private var accessTokenProvider: (() -> String?)? = null

    private val services = ConcurrentHashMap<String, Any>()

    /** The interceptors added with [addInterceptor], in the order added. */
    private val addedInterceptors = CopyOnWriteArrayList<Interceptor>()

    private val unauthorized = PublishSubject.create<Any>().toSerialized()

    private val errorCodes = PublishSubject.create<Int>().toSerialized()

    /** Tells [observeErrorCodes]' subscribers the HTTP code of each answer that is no success. */
    private val errorCodeInterceptor = Interceptor { chain ->
        chain.proceed(chain.request()).also { if (!it.isSuccessful) errorCodes.onNext(it.code()) }
    }

    private val authInterceptor = Interceptor { chain ->
        val request = chain.request()
        val current = accessTokenProvider?.invoke() ?: accessToken
        if (current.isNullOrEmpty() || request.header("Authorization") != null) {
            chain.proceed(request)
        } else {
            chain.proceed(request.newBuilder().header("Authorization", "Bearer $current").build())
        }
    }

    /** Runs the added interceptors, each handing on to the next and the last to the client's chain. */
    private val addedInterceptorsRunner = Interceptor { chain ->
        AddedChain(chain, addedInterceptors.toList(), 0).proceed(chain.request())
    }

    /** Built on [OkHttpHolder]'s base client (its headers and pool), adding the user's token. */
    private val client: OkHttpClient by lazy { newBuilder(true).build() }

    /**
     * A builder of the app's API client: the base client with the user's token, and with the
     * interceptors added by [addInterceptor] when [withAddedInterceptors].
     */
    internal fun newBuilder(withAddedInterceptors: Boolean): OkHttpClient.Builder =
        OkHttpHolder.getClient().newBuilder().apply {
            if (withAddedInterceptors) addInterceptor(addedInterceptorsRunner)
            addInterceptor(authInterceptor)
            addInterceptor(errorCodeInterceptor)
        }

    /** Adds an interceptor to the app's API client (once; also after the client is built). */
    @JvmStatic
    fun addInterceptor(interceptor: Interceptor) {
        addedInterceptors.addIfAbsent(interceptor)
    }

    /** The sign-in's source of the current access token, read on every request. */
    @JvmStatic
    fun setAccessTokenProvider(provider: () -> String?) {
        accessTokenProvider = provider
    }

    /**
     * The server rejected the user's token (401): the token set by setToken is dropped and
     * [observeUnauthorized]'s subscribers are told, so that the sign-in can sign the user out.
     */
    @JvmStatic
    fun clearAuth() {
        accessToken = null
        unauthorized.onNext(Unit)
    }

    /** Emits each time [clearAuth] is called. */
    @JvmStatic
    fun observeUnauthorized(): Observable<Any> = unauthorized

    /** Emits the HTTP code of each answer of the app's API client that is no success (e.g. 402). */
    fun observeErrorCodes(): Observable<Int> = errorCodes

    private class AddedChain(
        private val outer: Interceptor.Chain,
        private val interceptors: List<Interceptor>,
        private val index: Int,
        private val current: okhttp3.Request = outer.request()
    ) : Interceptor.Chain by outer {
        override fun request(): okhttp3.Request = current

        override fun proceed(request: okhttp3.Request): okhttp3.Response =
            if (index < interceptors.size) {
                interceptors[index].intercept(AddedChain(outer, interceptors, index + 1, request))
            } else {
                outer.proceed(request)
            }
    }

    /** The base client without the user's token, for requests to other servers (logs, assets). */
    val simpleOkHttpClient: OkHttpClient
        get() = OkHttpHolder.getClient()

    @JvmStatic
    fun get(): DWApi = this

    @JvmStatic
    fun getInstance(): DWApi = this

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = client

    @JvmStatic
    fun getHttpClient(): OkHttpClient = client

    /** [withAuth]: the client that sends the user's token, else [simpleOkHttpClient]. */
    @JvmStatic
    fun getHttpClient(withAuth: Boolean): OkHttpClient = if (withAuth) client else simpleOkHttpClient

    @JvmStatic
    fun client(): OkHttpClient = client

    @JvmStatic
    fun getToken(): String? = accessToken

    /** The signed-in user's id ([userIdLong]); null when signed out. */
    @JvmStatic
    fun getId(): String? = userIdLong

    @JvmStatic
    fun setToken(token: String?) {
        accessToken = token
    }

    /** The darwin API address (the [BASE_URL_PROPERTY] setting), ending in '/'. */
    @JvmStatic
    fun defaultBaseUrl(): String = withSlash(System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL)

    /** The overlord API address (the [OVERLORD_BASE_URL_PROPERTY] setting), ending in '/'. */
    @JvmStatic
    fun overlordBaseUrl(): String =
        System.getProperty(OVERLORD_BASE_URL_PROPERTY)?.let { withSlash(it) } ?: defaultBaseUrl()

    /** A Retrofit on the darwin address. */
    @JvmStatic
    fun getRetrofit(): Retrofit = retrofit(defaultBaseUrl(), false)

    @JvmStatic
    fun <T> getService(service: Class<T>): T = service(service, defaultBaseUrl(), false)

    @JvmStatic
    fun <T> service(service: Class<T>): T = getService(service)

    @JvmStatic
    fun <T> create(service: Class<T>): T = getService(service)

    @JvmStatic
    fun <T> get(service: Class<T>): T = getService(service)

    /** [serializeNulls]: request bodies written by Gson keep their null fields. */
    @JvmStatic
    fun <T> create(service: Class<T>, serializeNulls: Boolean): T =
        service(service, defaultBaseUrl(), serializeNulls)

    @JvmStatic
    fun <T> createService(service: Class<T>): T = getService(service)

    @JvmStatic
    fun <T> createService(service: Class<T>, serializeNulls: Boolean): T = create(service, serializeNulls)

    /** A service on another address than the darwin API's (e.g. a token server). */
    @JvmStatic
    fun <T> createService(service: Class<T>, baseUrl: String): T = service(service, withSlash(baseUrl), false)

    @JvmStatic
    fun <T> getOLService(service: Class<T>): T = service(service, overlordBaseUrl(), false)

    /**
     * A service of a pecado route: the [PECADO_BASE_URL_PROPERTY] address with the interface's
     * [TraceRoute] name in place of `%s` (unset: the darwin address followed by the route).
     */
    @JvmStatic
    fun <T> getPecadoService(service: Class<T>): T {
        val route = service.getAnnotation(TraceRoute::class.java)?.value
            ?: throw IllegalArgumentException("${service.name} names no @TraceRoute")
        val template = System.getProperty(PECADO_BASE_URL_PROPERTY) ?: "${defaultBaseUrl()}%s/"
        return service(service, withSlash(String.format(template, route)), false)
    }

    private fun <T> service(service: Class<T>, baseUrl: String, serializeNulls: Boolean): T {
        val key = "${service.name}|$baseUrl|$serializeNulls"
        @Suppress("UNCHECKED_CAST")
        return services.getOrPut(key) { retrofit(baseUrl, serializeNulls).create(service) as Any } as T
    }

    private fun retrofit(baseUrl: String, serializeNulls: Boolean): Retrofit {
        val gson = GsonBuilder().apply { if (serializeNulls) serializeNulls() }.create()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // RxJava 1 services (rx.Observable, rx.Single): the call runs on OkHttp's own threads,
            // so a caller that only observes on the main thread does not block it.
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createAsync())
            .addCallAdapterFactory(BodyCallAdapterFactory)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    private fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"

    /**
     * For service methods that return the body itself (not Call, not an Rx type): the call runs
     * at once and gives the body, or null when the server answers an error or the network fails;
     * a method that returns Response<T> gets the whole response (a network failure throws).
     */
    private object BodyCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            val raw = getRawType(returnType)
            if (raw == Call::class.java || raw.name.startsWith("io.reactivex.") || raw.name.startsWith("rx.")) {
                return null
            }
            if (raw == Response::class.java) {
                val body = getParameterUpperBound(0, returnType as ParameterizedType)
                return object : CallAdapter<Any, Response<Any>> {
                    override fun responseType(): Type = body
                    override fun adapt(call: Call<Any>): Response<Any> = call.execute()
                }
            }
            return object : CallAdapter<Any, Any?> {
                override fun responseType(): Type =
                    if (returnType is ParameterizedType || returnType is Class<*>) returnType else raw

                override fun adapt(call: Call<Any>): Any? = try {
                    val response = call.execute()
                    if (response.isSuccessful) response.body() else null
                } catch (e: IOException) {
                    null
                }
            }
        }
    }
}

/** The app's API client builder ([DWApi.newBuilder]); [withAddedInterceptors] false leaves out those of addInterceptor. */
fun DWApi.getBuilder(withAddedInterceptors: Boolean): OkHttpClient.Builder = newBuilder(withAddedInterceptors)
