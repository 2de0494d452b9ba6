/*
 * Sets the paint alpha of every character the span covers to one fixed value from 0 to 255,
 * changing only how the text is drawn.
 */
package com.liulishuo.engzo.bell.business.widget

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.annotation.IntRange

class AlphaSpan(
    @param:IntRange(from = 0, to = 255) private val alpha: Int
) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint) {
        tp.alpha = alpha
    }
}
