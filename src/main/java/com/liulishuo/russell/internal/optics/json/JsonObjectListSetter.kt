/*
 * Converts a list value to JSON via toJson and wraps it as a Right paired with an empty string.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class JsonObjectListSetter(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val toJson: (Any?) -> Any?
) : WSetter<Any?, Any?> {
  override fun wset(s: Any?, a: Any?): Pair<String, Either<Throwable, Any?>> {
    val s2 = s as JsonValue?

    // a missing value, or one that converts to null, is stored as NullValue
    val fa: Either<Throwable, Any?> =
        try {
          // Exceptions from toJson, or a result that is not a JsonValue, become a Left instead.
          Right<Any?>(
              a?.let { toJson(it) as JsonValue? } ?: JsonValue.NullValue)
        } catch (e: Throwable) {
          Left<Throwable>(e)
        }
    return "" to fa
  }
}
