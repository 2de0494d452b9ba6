package com.liulishuo.lingodarwin.center.helper

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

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

    /** The int under [key], 0 when there is none or it is no number. */
    @JvmStatic
    fun optInt(json: JSONObject, key: String): Int = json.optInt(key)

    /** The array under [key], an empty one when there is none. */
    @JvmStatic
    fun optJSONArray(json: JSONObject, key: String): JSONArray = json.optJSONArray(key) ?: JSONArray()
}
