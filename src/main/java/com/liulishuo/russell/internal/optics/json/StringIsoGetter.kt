/*
 * Converts a String to a JsonValue by calling ise and returns Right with the result, or Left
 * carrying any throwable ise raised.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class StringIsoGetter(private val stringWriterM: Function2<*, *, *>, private val ise: (String) -> JsonValue) : WGetter<String, JsonValue> {
    override fun wget(o: String): Pair<String, Either<Throwable, JsonValue>> =
        "" to try {
            Right(ise(o))
        } catch (t: Throwable) {
            // Throwable is caught, so Errors also become Left.
            Left(t)
        }
}
