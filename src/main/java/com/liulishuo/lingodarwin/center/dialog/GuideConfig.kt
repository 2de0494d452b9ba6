package com.liulishuo.lingodarwin.center.dialog

import android.graphics.RectF
import androidx.annotation.StringRes

/** The settings of a highlight guide ([ConfigGuideDialog.setConfig]). */
class GuideConfig private constructor(
    /** The rect left clear, in screen coordinates. */
    val highlightRect: RectF?,
    @StringRes val textRes: Int,
    /** The corner radius of the clear rect, in pixels. */
    val highlightRadius: Float,
    /** Run when the user taps inside the clear rect (the guide then closes). */
    val onHighlightRectClick: (() -> Unit)?
) {
    class Builder {
        private var rect: RectF? = null
        private var textRes: Int = 0
        private var radius: Float = 0f
        private var onClick: (() -> Unit)? = null

        fun highlightRect(rect: RectF) = apply { this.rect = rect }

        fun text(@StringRes resId: Int) = apply { textRes = resId }

        fun highlightRadius(radius: Float) = apply { this.radius = radius }

        fun onHighlightRectClick(action: () -> Unit) = apply { onClick = action }

        fun build() = GuideConfig(rect, textRes, radius, onClick)
    }
}
