/*
 * Applies a given Typeface to one CheckBox, as a plain function that a callback can supply the
 * typeface to.
 */
package com.liulishuo.russell.ui.real_name

import android.graphics.Typeface
import android.widget.CheckBox

private class LoginTypefaceApplier(private val box: CheckBox) : (Typeface) -> Unit {
  override fun invoke(it: Typeface) {
    box.typeface = it
  }
}
