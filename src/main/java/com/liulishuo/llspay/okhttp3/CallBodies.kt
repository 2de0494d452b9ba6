package com.liulishuo.llspay.okhttp3

import com.liulishuo.llspay.internal.Result
import okhttp3.Call

/**
 * Enqueues this call; [callback] gets the response body's text (or the transport failure). The
 * returned function drops the callback, so a late response is ignored.
 */
fun Call.enqueueForBody(callback: (Result<Throwable, String?>) -> Unit): () -> Unit {
    val responseCallback = OkHttpCallbacks.ResponseCallback()
    responseCallback.setCallback(callback)
    enqueue(responseCallback)
    return responseCallback.ClearCallback()
}
