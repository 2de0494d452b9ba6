/*
 * Reads an optional String from a JsonValue: JsonString yields its value, NullValue yields
 * Right(null), and any other variant yields Left with an IllegalArgumentException.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.optics.json.JsonValue.JsonString
import com.liulishuo.russell.internal.optics.json.JsonValue.NullValue

class StringPrismGetter(private val stringWriterM: Function2<*, *, *>, private val isc: (String) -> JsonValue) : WGetter<JsonValue, String?> {
    override fun wget(o: JsonValue): Pair<String, Either<Throwable, String?>> =
        "" to when (o) {
            is JsonString -> try {
                // Reading value inside try turns any throwable from it into Left.
                Right(o.value)
            } catch (t: Throwable) {
                Left(t)
            }
            is NullValue -> Right(null)
            else -> Left(IllegalArgumentException("${"expecting " + JsonString::class.java.canonicalName + ", got $o"}"))
        }
}
