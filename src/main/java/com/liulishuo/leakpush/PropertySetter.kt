/*
 * Adapts a mutable property into a two-argument function that assigns the value on the target.
 */
package com.liulishuo.leakpush

import kotlin.reflect.KMutableProperty1

internal class PropertySetter<T, V>(
    private val property: KMutableProperty1<T, V>
) : (T, V) -> Unit {

    override fun invoke(target: T, value: V) {
        property.set(target, value)
    }

}
