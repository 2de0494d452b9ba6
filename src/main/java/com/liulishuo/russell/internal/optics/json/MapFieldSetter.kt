/*
 * Writes one named field into a map-shaped JSON object and returns the updated map in a Right,
 * passing the result to tell with ".fieldName".
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter
import com.liulishuo.russell.internal.tell
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentMap

class MapFieldSetter(
    private val stringWriterM: (String, String) -> String,
    private val fieldName: String
) : WSetter<Any?, Any?> {
    override fun wset(b: Any?, a: Any?): Pair<String, Either<Throwable, Any?>> {
        a as JsonValue
        b as Map<String, Any?>?
        val result: Either<Throwable, Any?> = try {
            // A null map starts from an empty persistent map, and put returns a new map, so the
            // incoming map is left unchanged.
            val updated = b?.toPersistentMap() ?: persistentMapOf()
            Right(
                updated.put(
                    fieldName,
                    JsonValue.valuePrism.reverseGet(a)
                )
            )
        } catch (e: Throwable) {
            // A failed conversion becomes a Left with an empty log.
            Left(e)
        }
        return stringWriterM.tell(
            "" to result,
            ".$fieldName"
        )
    }
}
