/*
 * Maps any error to two empty strings, keeping the two-entry shape consumers read by position.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object EmptyTokensOnError : Function<Throwable, List<String>> {
  override fun apply(it: Throwable): List<String> {
    return listOf("", "")
  }
}
