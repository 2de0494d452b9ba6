/*
 * Error-recovery mapper that turns any Throwable into an empty string.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object EmptyStringOnError : Function<Throwable, String> {
  override fun apply(it: Throwable): String {
    return ""
  }
}
