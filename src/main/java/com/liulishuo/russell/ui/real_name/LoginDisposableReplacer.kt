/*
 * Property delegate that disposes the previous Disposable each time a new value is assigned, so a
 * reassignment ends the earlier subscription.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.disposables.Disposable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LoginDisposableReplacer(private val capturedValue: Any?, initialValue: Disposable?) :
    ObservableProperty<Disposable?>(initialValue) {
  override fun afterChange(property: KProperty<*>, oldValue: Disposable?, newValue: Disposable?) {
    // Runs after the new value is stored; assigning null disposes the current value without
    // setting a replacement.
    oldValue?.dispose()
  }
}
