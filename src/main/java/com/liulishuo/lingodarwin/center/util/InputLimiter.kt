/*
 * Replaces every input filter on an EditText with one MaxLengthInputFilter built from the given
 * length.
 */
package com.liulishuo.lingodarwin.center.util

import android.text.InputFilter
import android.widget.EditText

object InputLimiter {

    fun setMaxLength(
        editText: EditText,
        length: Int
    ) {
        editText.filters = arrayOf(MaxLengthInputFilter(length))
    }
}
