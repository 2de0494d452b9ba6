/*
 * Passes a JsonValue through jsonObjectLens.toJsonObject and returns the outcome as a Right paired
 * with an empty string.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class JsonObjectSetter(private val stringWriterM: (Any?, Any?) -> Any?) :
    WSetter<Any?, Any?> {
  override fun wset(s: Any?, a: Any?): Pair<String, Either<Throwable, Any?>> {
    // The cast is unguarded, so a null or non-JsonValue a throws instead of yielding a Left.
    val a2 = a as JsonValue

    return "" to Right<Any?>(
        JsonValue.jsonObjectLens.toJsonObject(a2))
  }
}
