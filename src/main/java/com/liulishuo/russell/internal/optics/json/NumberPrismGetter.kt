/*
 * Reads an optional Number from a JsonValue: NumberValue yields its value, NullValue yields
 * Right(null), and any other variant yields Left with an IllegalArgumentException.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.optics.json.JsonValue.NullValue
import com.liulishuo.russell.internal.optics.json.JsonValue.NumberValue

class NumberPrismGetter(private val stringWriterM: Function2<*, *, *>, private val isc: (Number) -> JsonValue) : WGetter<JsonValue, Number?> {
    override fun wget(o: JsonValue): Pair<String, Either<Throwable, Number?>> =
        "" to when (o) {
            is NumberValue -> try {
                // Reading value inside try routes any throwable from it into Left.
                Right(o.value)
            } catch (t: Throwable) {
                Left(t)
            }
            is NullValue -> Right(null)
            else -> Left(IllegalArgumentException("${"expecting " + NumberValue::class.java.canonicalName + ", got $o"}"))
        }
}
