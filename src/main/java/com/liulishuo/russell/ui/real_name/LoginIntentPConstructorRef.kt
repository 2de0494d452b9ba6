/*
 * Wraps an Intent as the Right branch, in a form that can be passed as a function.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import com.liulishuo.russell.internal.Right

private object LoginIntentPConstructorRef : (Intent) -> Right<Intent> {
  override fun invoke(p1: Intent) = Right(p1)
}
