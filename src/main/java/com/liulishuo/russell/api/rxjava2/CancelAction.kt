/*
 * An RxJava 2 Cancellable that runs the given function when it is cancelled.
 */
package com.liulishuo.russell.api.rxjava2

import io.reactivex.functions.Cancellable

internal class CancelAction(private val action: () -> Unit) : Cancellable {
  override fun cancel() {
    action()
  }
}
