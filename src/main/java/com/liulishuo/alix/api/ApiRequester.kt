/*
 * Builds Retrofit clients on demand for two calls: fetchConfig against the fixed base URL, and
 * postFormData against a URL carried in the form model. Each call gets a fresh OkHttpClient
 * derived from the optional shared client, with interceptors for optional auth headers, four
 * config parameters from AlixManager and optional body logging. postFormData turns its key=value
 * data string into a JSON body before posting.
 */
package com.liulishuo.alix.api

import android.util.Base64
import com.google.gson.JsonObject
import com.liulishuo.alix.internal.AlixManager
import com.liulishuo.alix.model.FormDataJSParamsModel
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络请求器
 */
class ApiRequester(
    private val baseUrl: String,
    private val loggingEnabled: Boolean,
    private val httpClient: OkHttpClient?
) {

    fun fetchConfig(): Observable<String> {
        val retrofit = buildRetrofit(baseUrl, buildClient(httpClient, null))
        val apiService = retrofit.create(ApiService::class.java)
        return apiService.fetchConfig()
    }

    fun postFormData(formDataJSParams: FormDataJSParamsModel): Observable<JsonObject> {
        var baseUrl = formDataJSParams.url ?: ""

        if (!baseUrl.endsWith("/")) {
            baseUrl += "/"
        }

        val credentials = formDataJSParams.username + ":" + formDataJSParams.password
        // NO_WRAP keeps the Base64 text on one line, since a line break inside a header value
        // would make the header invalid.
        val authHeader = "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
        val header = AuthHeaderInterceptor()
        header.addHeader("Authorization", authHeader)
        header.addHeader("Accept", "application/json")
        header.addHeader("Content-Type", "application/json")
        val retrofit = buildRetrofit(baseUrl, buildClient(httpClient, header))
        val apiService = retrofit.create(ApiService::class.java)
        return apiService.postFormData(parseFormData(formDataJSParams.data ?: ""))
    }

    // Turns "key=value&key2=value2" into a JSON object, skipping malformed pairs and empty keys
    private fun parseFormData(data: String): JsonObject {
        // For "a=1&b&=2&c=x=y&a=3" only a is added, ending as "3": b has no '=', "=2" has an empty
        // key, "c=x=y" splits into three parts, and a repeated key overwrites the earlier value.
        // Values are not URL-decoded, and an empty string yields an empty object.
        val result  = JsonObject()
        val queryParse = data.split("&")
        queryParse.forEach {
            val reqQuery = it.split("=")
            if (reqQuery.size == 2 && reqQuery[0].isNotEmpty()) {
                result.addProperty(reqQuery[0], reqQuery[1])
            }
        }
        return result
    }

    private fun buildRetrofit(baseUrl: String, client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .baseUrl(baseUrl)
            .build()

    private fun buildClient(client: OkHttpClient?, authHeader: AuthHeaderInterceptor?): OkHttpClient {
        // newBuilder keeps the given client's settings and shares its connection pool, while the
        // interceptors added below stay off the shared client.
        val builder = client?.newBuilder() ?: OkHttpClient().newBuilder()

        if (authHeader != null) {
            builder.addInterceptor(authHeader)
        }

        val defaultParamsInterceptor = ParamsInterceptor().apply {
            addParam("appId", AlixManager.config.appId)
            addParam("deviceId", AlixManager.config.deviceId)
            addParam("sDeviceId", AlixManager.config.sDeviceId)
            addParam("appVer", AlixManager.config.appVer)
        }

        builder.addInterceptor(defaultParamsInterceptor)

        // Interceptors run in the order added, so the logger, added last, records the request
        // after the auth headers and default params have been applied.
        if (loggingEnabled) {
            builder.addInterceptor(HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY))
        }


        return builder.build()
    }
}
