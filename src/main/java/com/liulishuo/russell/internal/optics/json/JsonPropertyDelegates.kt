package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.composePrism
import com.liulishuo.russell.internal.optics.identityPrism
import kotlin.reflect.KProperty

object JsonPropertyDelegates {

    fun <T> lensDelegate(
        provideDelegate: WPrism<JsonValue, T>,
        thisRef: WPrism<Unit, Map<String, *>>,
        prop: KProperty<*>
    ): WPrism<Unit, T> {
        // The JSON field name is taken from the Kotlin property name as written.
        return thisRef
            .composePrism(identityPrism())
            .composePrism(JsonValue.JsonAbsent.fieldOf(prop.name))
            .composePrism(provideDelegate)
    }

    fun <A, B> lazyDelegate(
        provideDelegate: Pair<WPrism<JsonValue, A>, (WPrism<Unit, A>) -> B>,
        thisRef: WPrism<Unit, Map<String, *>>,
        prop: KProperty<*>
    ): Lazy<B> {
        // The prism chain is built once, on first access, and reused afterwards.
        return lazy {
            thisRef
                .composePrism(identityPrism())
                .composePrism(JsonValue.JsonAbsent.fieldOf(prop.name))
                .composePrism(provideDelegate.component1())
                .let(provideDelegate.component2())
        }
    }

    /**
     * `val x: T? by JsonValue.Str` on a map prism: the property reads and writes the JSON field
     * named after it.
     */
    operator fun <T> WPrism<JsonValue, T>.provideDelegate(
        thisRef: WPrism<Unit, Map<String, *>>,
        prop: KProperty<*>
    ): WPrism<Unit, T> = lensDelegate(this, thisRef, prop)

    /**
     * `val x: S by (JsonValue.Obj to ::S)`: the property is the object built (once) on the prism of
     * the JSON field named after it.
     */
    // Typed Pair<*, *>: Kotlin 1.7 cannot infer the pair of a prism and a lambda in a delegate
    // position, so the types are taken from the property's declared type instead.
    @Suppress("UNCHECKED_CAST")
    operator fun Pair<*, *>.provideDelegate(
        thisRef: WPrism<Unit, Map<String, *>>,
        prop: KProperty<*>
    ): LazyProperty = LazyProperty(
        lazyDelegate(this as Pair<WPrism<JsonValue, Any?>, (WPrism<Unit, Any?>) -> Any?>, thisRef, prop)
    )

    /**
     * The object built on first access, as the property's type.
     */
    class LazyProperty(private val value: Lazy<Any?>) {
        @Suppress("UNCHECKED_CAST")
        operator fun <T> getValue(thisRef: Any?, prop: KProperty<*>): T = value.value as T
    }
}
