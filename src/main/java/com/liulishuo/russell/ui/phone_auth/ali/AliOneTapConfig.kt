/*
 * Extensions that put a one-tap timeout on a Single. The deadline comes from the context's one-tap
 * config and is passed to timeoutMS. The SDK's timeout threshold is set to "-1" on subscription
 * and to the resolved deadline once it arrives.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.ui.setTimeoutThreshold
import io.reactivex.Single

interface AliOneTapConfig : RussellRxJava2Api {

  /**
   * Takes the deadline from timeoutOnlyMs. The other extension takes it from enabledTimeout.
   */
  fun <T> Single<T>.timeoutOnlyWithOneTapConfig(android: Context): Single<T> {
    return android.oneTapConfig()
        .timeoutOnlyMs()
        .ext(android)
        .doOnSuccess { setTimeoutThreshold(sdk, it.toString()) }
        .let { deadline -> timeoutMS(deadline) }
        .doOnSubscribe { setTimeoutThreshold(sdk, "-1") }
  }

  /**
   * Same flow as above, but with the deadline from enabledTimeout.
   */
  fun <T> Single<T>.timeoutWithOneTapConfig(android: Context): Single<T> {
    return android.oneTapConfig()
        .enabledTimeout()
        .ext(android)
        .doOnSuccess { setTimeoutThreshold(sdk, it.toString()) }
        .let { deadline -> timeoutMS(deadline) }
        .doOnSubscribe { setTimeoutThreshold(sdk, "-1") }
  }
}
