/*
 * Reads an optional map out of a JsonValue: MapValue yields its map, NullValue yields Right(null),
 * and every other variant yields Left holding an IllegalArgumentException.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.optics.json.JsonValue.MapValue
import com.liulishuo.russell.internal.optics.json.JsonValue.NullValue

class MapPrismGetter(private val stringWriterM: Function2<*, *, *>, private val isc: (Map<String, *>) -> JsonValue) : WGetter<JsonValue, Map<String, Any?>?> {
    override fun wget(o: JsonValue): Pair<String, Either<Throwable, Map<String, Any?>?>> =
        "" to when (o) {
            is MapValue -> try {
                // Reading the map property sits inside try so any throwable from it becomes Left.
                Right(o.map)
            } catch (t: Throwable) {
                Left(t)
            }
            is NullValue -> Right(null)
            else -> Left(IllegalArgumentException("${"expecting " + MapValue::class.java.canonicalName + ", got $o"}"))
        }
}
