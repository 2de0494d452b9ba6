package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.ui.real_name.asRussellJwt
import com.liulishuo.russell.ui.real_name.statusFromJwt
import io.reactivex.Flowable
import io.reactivex.functions.Function

// Emits the status derived from the access token, or nothing when any step yields null.
internal object ExtractAccessToken : Function<AuthenticationResult, Flowable<String>> {
  /**
   * A missing token, an unparsable JWT or a null status all end in an empty stream, never an
   * error.
   */
  override fun apply(it: AuthenticationResult): Flowable<String> {
    return it.accessToken?.asRussellJwt()?.let {
      statusFromJwt(it)
    }?.let {
      Flowable.just(it)
    } ?: Flowable.empty()
  }
}
