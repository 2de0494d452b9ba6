/*
 * Turns any object into a flat string map by serializing it to JSON and parsing that JSON back as
 * a map of strings.
 */
package com.liulishuo.canary.retrofit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

class GsonMapper(private val gson: Gson) {
  private val converterFactory: Converter.Factory = GsonConverterFactory.create(gson)

  /**
   * The subclass keeps the generic map type at runtime, so Gson can deserialize into it despite
   * type erasure.
   */
  class MapTypeToken : TypeToken<Map<String, String>>()

  fun <T> toStringMap(o: T): Map<String, String> {
    val json = gson.toJson(o)
    return gson.fromJson(json, MapTypeToken().type)
  }
}
