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
}
