package com.liulishuo.lingodarwin.center.helper

import com.google.gson.Gson

object JsonHelper {

    val gson = Gson()

    @JvmStatic
    fun <T> toString(`object`: T?): String =
        if (`object` != null) {
            gson.toJson(`object`)
        } else {
            ""
        }

    @JvmStatic
    fun <T> getObject(json: String, t: Class<T>): T {
        // The result can be null for empty json, despite the non-null T return type.
        return gson.fromJson(json, t)
    }
}
