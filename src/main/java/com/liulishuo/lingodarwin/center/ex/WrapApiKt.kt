package com.liulishuo.lingodarwin.center.ex

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Single

/**
 * A raw JSON answer of the API as a result: an answer object that carries the API's error
 * ("error" with a message) fails with that message; any other answer passes on.
 */
fun Single<JsonElement>.wrapApiObservable(): Single<JsonElement> = map { json ->
    val error = (json as? JsonObject)?.get("error")?.takeIf { it.isJsonPrimitive }?.asString
    if (!error.isNullOrEmpty()) {
        throw IllegalStateException(error)
    }
    json
}
