/*
 * Shows and enables the clear button when the emitted flag is true, and hides and disables it when
 * false.
 */
package com.liulishuo.russell.ui.real_name

import android.view.View
import android.widget.ImageButton
import io.reactivex.functions.Consumer

private class LoginClearButtonVisibility(private val clearButton: ImageButton) :
    Consumer<Boolean> {
  override fun accept(it: Boolean) {
    // INVISIBLE rather than GONE keeps the button's layout space, so the surrounding views do not
    // shift when it toggles.
    clearButton.visibility = if (it) View.VISIBLE else View.INVISIBLE
    clearButton.isEnabled = it
  }
}
