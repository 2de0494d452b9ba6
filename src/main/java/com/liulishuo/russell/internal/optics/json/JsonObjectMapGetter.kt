/*
 * Checks that a JsonValue is a map: MapValue is returned as is, NullValue as null, and any other
 * subtype as a Left with IllegalArgumentException; the result is paired with an empty string.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class JsonObjectMapGetter(private val stringWriterM: (Any?, Any?) -> Any?) :
    WGetter<Any?, Any?> {
  override fun wget(s: Any?): Pair<String, Either<Throwable, Any?>> {
    val s2 = s as JsonValue?

    val fa: Either<Throwable, Any?> =
        when (s2) {
          is JsonValue.MapValue ->
              try {
                // Unlike the list getter, this keeps the MapValue wrapper rather than exposing its
                // map.
                Right<Any?>(s2)
              } catch (e: Throwable) {
                Left<Throwable>(e)
              }
          is JsonValue.NullValue -> Right<Any?>(null)
          else ->
              Left<Throwable>(
                  IllegalArgumentException(
                      "expecting ${JsonValue.MapValue::class.java.canonicalName}, got $s2"))
        }
    return "" to fa
  }
}
