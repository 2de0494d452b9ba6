/*
 * Extracts the Number held by a JsonValue, reversing NumberIsoGetter, and reports a wrong variant
 * as Left instead of throwing.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter
import com.liulishuo.russell.internal.optics.json.JsonValue.NumberValue

class NumberIsoSetter(private val stringWriterM: Function2<*, *, *>, private val ise: (Number) -> JsonValue) : WSetter<Number, JsonValue> {
    override fun wset(o: Number, o2: JsonValue): Pair<String, Either<Throwable, Number>> =
        "" to try {
            // A non-NumberValue fails this cast with ClassCastException; e.g. NumberValue(3) gives
            // Right(3), a MapValue gives Left.
            Right((o2 as NumberValue).value)
        } catch (t: Throwable) {
            Left(t)
        }
}
