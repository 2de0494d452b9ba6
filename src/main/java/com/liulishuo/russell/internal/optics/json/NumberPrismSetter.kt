/*
 * Produces the JsonValue for an optional Number: a non-null number is converted by isc, null
 * becomes NullValue, and a throwable from isc comes back as Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter
import com.liulishuo.russell.internal.optics.json.JsonValue.NullValue

class NumberPrismSetter(private val stringWriterM: Function2<*, *, *>, private val isc: (Number) -> JsonValue) : WSetter<JsonValue, Number?> {
    override fun wset(o: JsonValue?, o2: Number?): Pair<String, Either<Throwable, JsonValue>> =
        "" to try {
            // A null value, or a null result of isc, is written as NullValue
            val other: JsonValue = o2?.let { isc(it) } ?: NullValue
            // E.g. o2 = null gives Right(NullValue) without calling isc.
            Right(other)
        } catch (t: Throwable) {
            // Left holds whatever was thrown while converting o2.
            Left(t)
        }
}
