/*
 * Predicate that lets only true values pass through a stream.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Predicate

internal object IsTrueFilter : Predicate<Boolean> {
  override fun test(it: Boolean): Boolean {
    return it
  }
}
