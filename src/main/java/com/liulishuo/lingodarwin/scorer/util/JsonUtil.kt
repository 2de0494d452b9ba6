/*
 * Converts objects to and from JSON using a new default Gson on every call.
 */
package com.liulishuo.lingodarwin.scorer.util

import com.google.gson.Gson

object JsonUtil {
    fun <T> toJson(obj: T): String = Gson().toJson(obj)

    inline fun <reified T> fromJson(json: String): T = Gson().fromJson(json, T::class.java)
}
