/*
 * Accepts either an error or a MaybeAuthenticationResult and does nothing with either branch.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Either

private object LoginIgnoreAuthResult3 : (Either<Throwable, MaybeAuthenticationResult>) -> Unit {
  override fun invoke(p1: Either<Throwable, MaybeAuthenticationResult>) = Unit
}
