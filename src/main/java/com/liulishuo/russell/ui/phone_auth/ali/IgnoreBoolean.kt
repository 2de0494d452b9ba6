/*
 * Maps any Boolean to Unit, keeping only the fact that an item arrived.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object IgnoreBoolean : Function<Boolean, Unit> {
  override fun apply(it: Boolean) {}
}
