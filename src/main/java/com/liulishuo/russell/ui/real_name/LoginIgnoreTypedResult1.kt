/*
 * Discards an Either of a Throwable or an Envelope<Unit>, ignoring both outcomes.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.Envelope
import com.liulishuo.russell.internal.Either

private object LoginIgnoreTypedResult1 : (Either<Throwable, Envelope<Unit>>) -> Unit {
  override fun invoke(p1: Either<Throwable, Envelope<Unit>>) = Unit
}
