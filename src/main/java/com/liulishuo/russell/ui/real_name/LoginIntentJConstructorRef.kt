/*
 * Wraps an Intent as the Left branch, in a form that can be passed as a function.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import com.liulishuo.russell.internal.Left

private object LoginIntentJConstructorRef : (Intent) -> Left<Intent> {
  override fun invoke(p1: Intent) = Left(p1)
}
