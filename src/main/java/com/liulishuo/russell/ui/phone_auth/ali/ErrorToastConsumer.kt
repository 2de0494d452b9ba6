/*
 * Forwards each emitted status string, along with the hosting activity, to wrapStatus from the
 * real-name package.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.ui.real_name.wrapStatus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class ErrorToastConsumer(
  private val disposables: CompositeDisposable,
  private val activity: PhoneAuthActivity
) : Consumer<String> {
  override fun accept(t: String) {
    return wrapStatus(activity, t)
  }
}
