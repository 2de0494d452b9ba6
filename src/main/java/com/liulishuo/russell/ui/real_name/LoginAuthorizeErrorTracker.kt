/*
 * Reports a failed third-party authorization to the fragment's tracker under the given key,
 * sending status "2" when the unwrapped cause is an AuthFailure and "1" for any other error.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.AuthFailure
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.rootCause
import io.reactivex.functions.Consumer

private class LoginAuthorizeErrorTracker(
  private val observer: ThirdPartyLoginObserver, private val key: String
) : Consumer<Throwable> {
  override fun accept(it: Throwable) {
    // Looks through at most two ProcessorException layers via rootCause before the type check, so
    // an AuthFailure wrapped twice still maps to "2".
    observer.outer.fragment.tracker.track(
      "click_${key}_result_authorize",
      mapOf("authorize_status" to when (((it as? ProcessorException)?.rootCause ?: it).let { cause ->
        (cause as? ProcessorException)?.rootCause ?: cause
      }) {
        is AuthFailure -> "2"
        else -> "1"
      })
    )
  }
}
