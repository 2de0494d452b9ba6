package com.liulishuo.defaults

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

/**
 * The app's one Gson ([instance], also reachable as [jsonParser]) and shortcuts on it; fromJson
 * gives null for text that is not JSON of the type.
 */
object GsonHelper {
    @JvmStatic
    val instance: Gson = Gson()

    @JvmStatic
    val jsonParser: Gson
        get() = instance

    @JvmStatic
    fun toJson(value: Any?): String = instance.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = try {
        instance.fromJson(json, clazz)
    } catch (e: JsonSyntaxException) {
        null
    }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? = try {
        instance.fromJson<T>(json, type)
    } catch (e: JsonSyntaxException) {
        null
    }
}
