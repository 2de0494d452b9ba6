/*
 * Contract for sending one HTTP request built from Params and handing the callback either an error
 * or a decoded responseClass instance; the returned function is a handle the caller can invoke
 * later.
 */
package com.liulishuo.llspay.network

import android.content.Context
import com.liulishuo.llspay.internal.Result

interface PayRequester {
    fun <A, B> execute(params: Params<A, B>, context: Context, callback: (Result<Throwable, B>) -> Unit): (() -> Unit)

    data class Params<A, B>(
        val method: String,
        val url: String,
        val query: Map<String, String>,
        val body: A,
        val responseClass: Class<B>
    )
}
