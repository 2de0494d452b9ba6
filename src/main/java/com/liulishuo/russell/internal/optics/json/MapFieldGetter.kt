/*
 * Reads one named field from a map-shaped JSON object by converting the stored value through
 * JsonValue.valuePrism, then passes the result to tell with the path segment ".fieldName".
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.tell

class MapFieldGetter(
    private val stringWriterM: (String, String) -> String,
    private val fieldName: String
) : WGetter<Any?, Any?> {
    override fun wget(a: Any?): Pair<String, Either<Throwable, Any?>> {
        val map = a as Map<String, Any?>
        return stringWriterM.tell(
            if (map.containsKey(fieldName)) {
                JsonValue.valuePrism
                    .wget(map[fieldName])
            } else {
                "" to Left(
                    IllegalArgumentException("could not find field $fieldName")
                )
            },
            ".$fieldName"
        )
    }
}
