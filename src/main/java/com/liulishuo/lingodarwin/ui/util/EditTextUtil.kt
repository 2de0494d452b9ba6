package com.liulishuo.lingodarwin.ui.util

import android.annotation.SuppressLint
import android.text.InputFilter
import android.text.Spanned
import android.view.MotionEvent
import android.widget.EditText

/** Helpers for text boxes. */
object EditTextUtil {

    /**
     * Caps the text at [maxLength] characters: input past the cap is dropped and [onExceed] runs.
     */
    fun setMaxLength(editText: EditText, maxLength: Int, onExceed: () -> Unit) {
        editText.filters = editText.filters + object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val keep = maxLength - (dest.length - (dend - dstart))
                if (keep >= end - start) return null
                onExceed()
                return if (keep <= 0) "" else source.subSequence(start, start + keep)
            }
        }
    }

    /**
     * A text box inside a scrolling page: while the finger is on it, the box scrolls its own text
     * and the page does not take the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setup(editText: EditText) {
        editText.setOnTouchListener { view, event ->
            if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
                view.parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
            }
            false
        }
    }

    fun setUp(editText: EditText) = setup(editText)
}
