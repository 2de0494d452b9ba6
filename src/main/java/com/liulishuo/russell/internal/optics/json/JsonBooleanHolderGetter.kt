/*
 * Reads a JsonValue out of s via getJson, paired with an empty string.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class JsonBooleanHolderGetter(
    private val stringWriterM: (Any?, Any?) -> Any?,
    private val getJson: (Any?) -> Any?
) : WGetter<Any?, Any?> {
  override fun wget(s: Any?): Pair<String, Either<Throwable, Any?>> {
    return "" to
        try {
          // A non-JsonValue result fails the cast here and becomes a Left; null passes as
          // Right(null).
          Right<Any?>(getJson(s) as JsonValue?)
        } catch (e: Throwable) {
          Left<Throwable>(e)
        }
  }
}
