/*
 * Records a failed third-party login for the given key as status "1", whatever the Throwable is.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Consumer

private class LoginLoginErrorTracker(
        private val observer: ThirdPartyLoginObserver, private val key: String
) : Consumer<Throwable> {
  override fun accept(it: Throwable) {
    observer.outer.fragment.tracker.track(
            "click_${key}_result_login",
            mapOf("login_status" to "1")
    )
  }
}
