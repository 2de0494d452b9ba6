/*
 * Records a successful third-party login for the given key as status "0"; the emitted value is
 * ignored.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Consumer

private class LoginLoginSuccessTracker<T>(
        private val observer: ThirdPartyLoginObserver, private val key: String
) : Consumer<T> {
  override fun accept(it: T) {
    observer.outer.fragment.tracker.track(
            "click_${key}_result_login",
            mapOf("login_status" to "0")
    )
  }
}
