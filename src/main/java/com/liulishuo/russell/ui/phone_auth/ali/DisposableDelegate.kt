/*
 * Backs a nullable Disposable property so that reassigning it cancels the prior subscription.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.disposables.Disposable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Disposes the previous value whenever it is replaced.
class DisposableDelegate(initial: Disposable?) : ObservableProperty<Disposable?>(initial) {
  override fun afterChange(
    property: KProperty<*>,
    oldValue: Disposable?,
    newValue: Disposable?
  ) {
    // A null old value is skipped, so the first assignment from a null initial disposes nothing.
    oldValue?.dispose()
  }
}
