/*
 * Receives a Retrofit response holding a Gson JSON tree through the observer callbacks, passing
 * successes to handleResponse and errors to handleError with false.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import com.google.gson.JsonElement
import com.liulishuo.lingodarwin.conversation.helper.ConversationObserver
import retrofit2.Response

class DefaultResponseCallback : ConversationObserver<Response<JsonElement>>() {
    override fun onSuccess(resp: Response<JsonElement>) {
        handleResponse(resp)
    }

    override fun onError(e: Throwable) {
        handleError(e, false)
    }

    fun handleResponse(resp: Response<JsonElement>) {}
}
