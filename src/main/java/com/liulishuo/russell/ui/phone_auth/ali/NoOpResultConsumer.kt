/*
 * Consumer that accepts each authentication result and does nothing with it.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthenticationResult
import io.reactivex.functions.Consumer

internal object NoOpResultConsumer : Consumer<AuthenticationResult> {
  override fun accept(it: AuthenticationResult) {}
}
