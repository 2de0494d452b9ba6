/*
 * Reads and writes the "value" entry of a JSON map as a writer prism, returning each result with a
 * log string. wget casts the input to a map and reads the entry, turning any thrown error into
 * Left; wset builds an updated map with the entry set. Both pass ".value" to StringTryWriter.tell
 * as the accessed path.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.StringTryWriter
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.json.JsonValue
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentMap

/**
 * Prism focusing on the "value" entry of a JSON map; the log records the accessed path.
 */
internal class MapValuePrism<T : Any> : WPrism<JsonValue, T> {
    private val key: String = "value"

    @Suppress("UNCHECKED_CAST")
    override fun wget(a: JsonValue)
            : Pair<String, Either<Throwable, T>> {
        val wr = StringTryWriter.wrap(String::plus)
        val v = try {
            // Input that is not a map throws ClassCastException here, which the catch returns as
            // Left.
            val m = (a as JsonValue.MapValue).map
            val v = m[key]
            Right<Throwable, T>(v as T)
        } catch (e: Throwable) {
            Left<Throwable, T>(e)
        }
        return StringTryWriter.tell(wr, "" to v, ".$key")
    }

    override fun wset(a: JsonValue, o: T):
            Pair<String, Either<Throwable, JsonValue>> {
        val wr = StringTryWriter.wrap(String::plus)
        val v = try {
            // Unlike wget, input that is not a map does not fail; the entry is put into a fresh
            // empty map instead.
            val m = (a as? JsonValue.MapValue)?.map?.toPersistentMap()
                ?: persistentMapOf<String, Any?>()
            val n = m.put(key, o)
            val r = JsonValue.MapValue(n)
            Right<Throwable, JsonValue>(r)
        } catch (e: Throwable) {
            Left<Throwable, JsonValue>(e)
        }
        return StringTryWriter.tell(wr, "" to v, ".$key")
    }

}
