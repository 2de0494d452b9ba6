/*
 * Property delegate that disposes the replaced Disposable on each assignment, so a swapped-out
 * subscription stops. The initial value stays active until it is replaced.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.disposables.Disposable

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DisposeOnChangeDelegate(
    private val ownerValue: kotlin.Any?,
    initialValue: Disposable?
) : ObservableProperty<Disposable?>(initialValue) {
    // Disposes the value that has just been replaced.
    override fun afterChange(property: KProperty<*>, oldValue: Disposable?, newValue: Disposable?) {
        // A null old value is skipped. Assigning the same instance again disposes it, because
        // afterChange runs on every set.
        oldValue?.dispose()
    }
}
