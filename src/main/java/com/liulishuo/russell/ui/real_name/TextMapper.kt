/*
 * Converts each text change to a String for equality checks downstream.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Function

internal object TextMapper : Function<CharSequence, String> {
  override fun apply(t: CharSequence): String = t.toString()
}
