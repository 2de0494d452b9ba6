/*
 * Fades a title TextView's text colour, its background and the status bar from transparent to
 * opaque as a running offset builds up. Each advanceFade call adds its delta to the running step
 * and divides by the threshold. The ratio is clamped to 0..1 and scaled to 0..255, and that alpha
 * goes onto two resource colours. The colour pair is cached per step. reset zeroes that state and,
 * once advanceFade has run, reapplies step 0 to the last activity and view.
 */
package com.liulishuo.engzo.bell.business.util

import com.liulishuo.lingodarwin.center.util.toPx
import android.app.Activity
import android.util.SparseArray
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.ui.util.ScreenHelper

class BellTitleFader {
    /**
     * Cumulative sum of every delta; it can go negative, which clamps to alpha 0.
     */
    private var step = 0
    private var activity: Activity? = null
    private var titleView: TextView? = null
    private var alpha = 0f
    /**
     * Colour pairs keyed by step, so a step seen before skips the alpha maths.
     */
    private val colorCache = SparseArray<Pair<Int, Int>>()

    fun advanceFade(
        delta: Int,
        activity: Activity,
        bellEntranceTitle: TextView,
        threshold: Float = 30.toPx().toFloat()
    ) {
        this.activity = activity
        this.titleView = bellEntranceTitle
        step += delta
        if (colorCache.indexOfKey(step) >= 0) {
            // A cache hit leaves the alpha field as it was.
            val (fontBgColor, titleBgColor) = colorCache.get(step)
            applyColors(
                fontBgColor,
                titleBgColor,
                activity,
                bellEntranceTitle
            )
            return
        }
        val alphaDelta = step / threshold
        // Already fully opaque and still at or past the threshold, so the colours would not
        // change.
        if (alpha == 255f && alphaDelta >= 1f) {
            return
        }
        // stored on the 0..255 scale
        alpha = when {
            alphaDelta > 1 -> 1f
            alphaDelta < 0 -> 0f
            else -> alphaDelta
        } * 255
        // Example: step 45 with threshold 90 gives 0.5, alpha 127.5, intAlpha 127.
        val intAlpha = alpha.toInt()

        val fontBgColor = ColorUtils.setAlphaComponent(
            ContextCompat.getColor(
                activity,
                R.color.bell_dark_grey
            ),
            intAlpha
        )
        val titleBgColor = ColorUtils.setAlphaComponent(
            ContextCompat.getColor(activity, R.color.bell_bg),
            intAlpha
        )

        colorCache.put(step, fontBgColor to titleBgColor)
        applyColors(fontBgColor, titleBgColor, activity, bellEntranceTitle)
    }

    private fun applyColors(
        fontBgColor: Int,
        titleBgColor: Int,
        activity: Activity,
        titleView: TextView
    ) {
        titleView.setTextColor(fontBgColor)
        titleView.setBackgroundColor(titleBgColor)
        ScreenHelper.setStatusBarColor(activity, titleBgColor)
    }

    fun reset() {
        step = 0
        alpha = 0f
        val ac = activity
        val tv = titleView
        if (ac != null && tv != null) {
            // Step 0 gives alpha 0, or the pair cached for step 0, so the title goes back to
            // transparent.
            advanceFade(0, ac, tv)
        }
    }
}
