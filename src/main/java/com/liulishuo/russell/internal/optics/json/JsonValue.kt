package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.defaultLogCombiner
import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.WSetter
import com.liulishuo.russell.internal.optics.prismOf

/**
 * A decoded JSON value as the optics see it. The stores hold the plain values a JSON decoder gives
 * (String, Boolean, Number, Map, List, null); [valuePrism] turns them into JsonValues and back, and
 * the prisms below ([Str], [Bool], [Num], [Obj], [Arr]) read and write a field's JsonValue as a
 * Kotlin value, null standing for JSON null.
 */
@Suppress("UNCHECKED_CAST")
sealed class JsonValue {

    object NullValue : JsonValue() {
        override fun toString(): String = "null"
    }

    data class BooleanValue(val value: Boolean) : JsonValue()

    data class NumberValue(val value: Number) : JsonValue()

    data class JsonString(val value: String) : JsonValue() {
        fun stringValue(): String = value
    }

    data class MapValue(val map: Map<String, Any?>) : JsonValue()

    data class ListValue(val list: List<*>) : JsonValue()

    /**
     * Plain decoded value <-> JsonValue. Reading fails for a value that is no JSON (any other
     * class); writing gives back the plain value the JsonValue wraps.
     */
    class ValuePrism : WPrism<Any?, JsonValue> {
        fun get(value: Any?): JsonValue = when (value) {
            null -> NullValue
            is JsonValue -> value
            is Boolean -> BooleanValue(value)
            is Number -> NumberValue(value)
            is String -> JsonString(value)
            is Map<*, *> -> MapValue(value as Map<String, Any?>)
            is List<*> -> ListValue(value)
            is Array<*> -> ListValue(value.asList())
            else -> throw IllegalArgumentException("not a json value: $value")
        }

        fun reverseGet(value: JsonValue): Any? = when (value) {
            is NullValue -> null
            is BooleanValue -> value.value
            is NumberValue -> value.value
            is JsonString -> value.value
            is MapValue -> value.map
            is ListValue -> value.list
        }

        /**
         * The plain value (a map for an object) to store for [value].
         */
        fun toJsonObject(value: JsonValue): Any? = reverseGet(value)

        override fun wget(source: Any?): Pair<String, Either<Throwable, JsonValue>> =
            "" to try {
                Right(get(source))
            } catch (e: Throwable) {
                Left(e)
            }

        override fun wset(source: Any?, value: JsonValue): Pair<String, Either<Throwable, Any?>> =
            "" to Right(reverseGet(value))
    }

    /**
     * The field of a JSON object (a map), present or absent: reading an absent field fails,
     * writing adds or replaces it.
     */
    object JsonAbsent {
        fun fieldOf(name: String): WPrism<Map<String, *>, JsonValue> =
            WPrism.prismOf(
                MapFieldGetter(defaultLogCombiner, name) as WGetter<Map<String, *>, JsonValue>,
                MapFieldSetter(defaultLogCombiner, name) as WSetter<Map<String, *>, JsonValue>
            )
    }

    object JsonArray {
        val asArrayGetter: WGetter<JsonValue, List<*>> =
            JsonObjectListGetter(anyWriter, JsonListToObjectConstructor as (Any?) -> Any?) as WGetter<JsonValue, List<*>>
    }

    companion object {
        private val anyWriter: (Any?, Any?) -> Any? = { a, b -> defaultLogCombiner(a as String, b as String) }

        val valuePrism = ValuePrism()

        val jsonObjectLens: ValuePrism get() = valuePrism

        /** A JSON string field as String? (null for JSON null). */
        val Str: WPrism<JsonValue, String?> = WPrism.prismOf(
            StringPrismGetter(defaultLogCombiner, StringPrismConstructor as (String) -> JsonValue),
            StringPrismSetter(defaultLogCombiner, StringPrismConstructor as (String) -> JsonValue)
        )

        val StringPrism: WPrism<JsonValue, String?> get() = Str

        /** A JSON boolean field as Boolean?. */
        val Bool: WPrism<JsonValue, Boolean?> = WPrism.prismOf(
            JsonBooleanWrapperGetter(anyWriter, JsonBooleanWrapperConstructor as (Any?) -> Any?) as WGetter<JsonValue, Boolean?>,
            JsonBooleanWrapperSetter(anyWriter, JsonBooleanWrapperConstructor as (Any?) -> Any?) as WSetter<JsonValue, Boolean?>
        )

        val BooleanPrism: WPrism<JsonValue, Boolean?> get() = Bool

        /** A JSON number field as Number?. */
        val Num: WPrism<JsonValue, Number?> = WPrism.prismOf(
            NumberPrismGetter(defaultLogCombiner, NumberPrismConstructor as (Number) -> JsonValue),
            NumberPrismSetter(defaultLogCombiner, NumberPrismConstructor as (Number) -> JsonValue)
        )

        val NumberPrism: WPrism<JsonValue, Number?> get() = Num

        /**
         * A JSON object field as its map; JSON null reads as null (typed non-null for the scopes
         * built on it, whose reads then fail and give null per field).
         */
        val Obj: WPrism<JsonValue, Map<String, Any?>> = WPrism.prismOf(
            MapPrismGetter(defaultLogCombiner, MapPrismConstructor as (Map<String, *>) -> JsonValue) as WGetter<JsonValue, Map<String, Any?>>,
            MapPrismSetter(defaultLogCombiner, MapPrismConstructor as (Map<String, *>) -> JsonValue) as WSetter<JsonValue, Map<String, Any?>>
        )

        /** A JSON array field as its list of plain values. */
        val Arr: WPrism<JsonValue, List<*>?> = WPrism.prismOf(
            JsonObjectListGetter(anyWriter, JsonListToObjectConstructor as (Any?) -> Any?) as WGetter<JsonValue, List<*>?>,
            JsonObjectListSetter(anyWriter, JsonListToObjectConstructor as (Any?) -> Any?) as WSetter<JsonValue, List<*>?>
        )
    }
}
