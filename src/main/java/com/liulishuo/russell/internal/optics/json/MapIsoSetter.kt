/*
 * Recovers the plain map from a JsonValue, the direction opposite to MapIsoGetter, and wraps it in
 * Either so a wrong variant fails softly.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter
import com.liulishuo.russell.internal.optics.json.JsonValue.MapValue

class MapIsoSetter(private val stringWriterM: Function2<*, *, *>, private val ise: (Map<String, *>) -> JsonValue) : WSetter<Map<String, Any?>, JsonValue> {
    override fun wset(o: Map<String, Any?>, o2: JsonValue): Pair<String, Either<Throwable, Map<String, Any?>>> =
        "" to try {
            // A non-MapValue fails the cast with ClassCastException, caught below; e.g.
            // MapValue(m) gives Right(m), NumberValue gives Left.
            Right((o2 as MapValue).map)
        } catch (t: Throwable) {
            Left(t)
        }
}
