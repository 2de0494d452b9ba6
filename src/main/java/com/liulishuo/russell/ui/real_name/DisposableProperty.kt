/*
 * A delegate that disposes the previously held Disposable on every assignment, so writing null
 * releases the current subscription.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.disposables.Disposable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class DisposableProperty(initialValue: Disposable? = null)
  : ObservableProperty<Disposable?>(initialValue) {
  override fun afterChange(
      property: KProperty<*>,
      oldValue: Disposable?,
      newValue: Disposable?
  ) {
    oldValue?.dispose()
  }
}
