/*
 * OkHttp interceptor that rebuilds each request's url with the stored parameters appended, then
 * proceeds with that copy.
 */
package com.liulishuo.alix.api

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the query parameters added to it to every request's url. */
class ParamsInterceptor : Interceptor {

    private val params = linkedMapOf<String, String>()

    fun addParam(name: String, value: String) {
        params[name] = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().newBuilder()
        // addQueryParameter appends rather than replaces, so a name already in the url appears
        // twice.
        params.forEach { (name, value) -> url.addQueryParameter(name, value) }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
