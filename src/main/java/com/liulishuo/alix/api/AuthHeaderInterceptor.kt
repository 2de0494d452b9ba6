/*
 * OkHttp interceptor that sets each stored name and value on every outgoing request before the
 * chain proceeds.
 */
package com.liulishuo.alix.api

import okhttp3.Interceptor
import okhttp3.Response

/** Puts the headers added to it on every request. */
class AuthHeaderInterceptor : Interceptor {

    private val headers = linkedMapOf<String, String>()

    fun addHeader(name: String, value: String) {
        headers[name] = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any value the request already had under that name.
        headers.forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
