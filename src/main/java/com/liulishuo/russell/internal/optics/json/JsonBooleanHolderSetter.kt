/*
 * Turns a JsonValue into its Boolean by unwrapping BooleanValue; s takes no part, and the result
 * is paired with an empty string.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

class JsonBooleanHolderSetter(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val getJson: (Any?) -> Any?
) : WSetter<Any?, Any?> {
  override fun wset(s: Any?, a: Any?): Pair<String, Either<Throwable, Any?>> {
    // This cast sits outside the try, so a non-JsonValue a throws to the caller instead of
    // becoming a Left.
    val a2 = a as JsonValue?
    return "" to try {
      // Null or any JsonValue other than BooleanValue fails this cast and returns a Left.
      Right<Any?>(a2.let { (it as JsonValue.BooleanValue).value })
    } catch (e: Throwable) {
      Left<Throwable>(e)
    }
  }
}
