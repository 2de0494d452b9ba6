/*
 * Converts a Kotlin map to a JsonValue by calling ise, and returns either Right with the result or
 * Left with whatever ise threw.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class MapIsoGetter(private val stringWriterM: Function2<*, *, *>, private val ise: (Map<String, *>) -> JsonValue) : WGetter<Map<String, Any?>, JsonValue> {
    override fun wget(o: Map<String, Any?>): Pair<String, Either<Throwable, JsonValue>> =
        "" to try {
            Right(ise(o))
        } catch (t: Throwable) {
            // Catching Throwable means Errors as well as exceptions end up in Left.
            Left(t)
        }
}
