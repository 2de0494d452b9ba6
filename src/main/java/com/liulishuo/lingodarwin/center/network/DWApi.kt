package com.liulishuo.lingodarwin.center.network

import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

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
 * A signed-in user's token (setToken) goes with every request as `Authorization: Bearer <token>`.
 * Service methods return Rx types (RxJava 2), Call, or a plain body: a plain-body method runs the
 * call at once on the caller's thread and gives the body, or null when the call fails.
 */
object DWApi {
    const val BASE_URL_PROPERTY = "lingodarwin.api.baseUrl"
    const val OVERLORD_BASE_URL_PROPERTY = "lingodarwin.overlord.baseUrl"
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    /** The signed-in user's access token; null when signed out (no Authorization header). */
    @Volatile
    private var accessToken: String? = null

    /** The signed-in user's id, for the callers that label their uploads with it. */
    @JvmStatic
    @Volatile
    var userIdLong: String? = null

    private val services = ConcurrentHashMap<String, Any>()

    private val authInterceptor = Interceptor { chain ->
        val request = chain.request()
        val current = accessToken
        if (current.isNullOrEmpty() || request.header("Authorization") != null) {
            chain.proceed(request)
        } else {
            chain.proceed(request.newBuilder().header("Authorization", "Bearer $current").build())
        }
    }

    /** Built on [OkHttpHolder]'s base client (its headers and pool), adding the user's token. */
    private val client: OkHttpClient by lazy {
        OkHttpHolder.getClient().newBuilder()
            .addInterceptor(authInterceptor)
            .build()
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
            .addCallAdapterFactory(BodyCallAdapterFactory)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    private fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"

    /**
     * For service methods that return the body itself (not Call, not an Rx type): the call runs
     * at once and gives the body, or null when the server answers an error or the network fails.
     */
    private object BodyCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            val raw = getRawType(returnType)
            if (raw == Call::class.java || raw.name.startsWith("io.reactivex.") || raw.name.startsWith("rx.")) {
                return null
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
