/*
 * Hands out preconfigured ColorSplitDashSpan objects through one lazily created shared instance.
 * Each factory method fixes three colors and a dash geometry, and every call returns a new span.
 * The colors are read from resources through the application context on first use and then cached.
 * They use LazyThreadSafetyMode.NONE, so first reads from different threads are not synchronized.
 */
package com.liulishuo.engzo.bell.business.process.activity.lossofplosion

import com.liulishuo.lingodarwin.center.util.toPx
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.widget.ColorSplitDashSpan
import com.liulishuo.lingodarwin.center.app.AppContext

class LossOfPlosionSpanBuilder private constructor() {
    /**
     * The caller supplies the stroke width; the intro process passes the result of
     * computeTextSize.
     */
    fun createSpan(textHeight:Float): ColorSplitDashSpan {
        return ColorSplitDashSpan(white, white30, cyan, dashStrokeWidth = textHeight, dashOnLength = 5.toPx(), dashOffLength = 2.toPx())
    }
    
    fun whiteCyanSpan(): ColorSplitDashSpan {
        return ColorSplitDashSpan(white, white30, cyan, dashStrokeWidth = 2.toPx(), dashOnLength = 5.toPx(), dashOffLength = 2.toPx())
    }

    fun cyanWhiteSpan(): ColorSplitDashSpan {
        return ColorSplitDashSpan(cyan, white30, white, dashStrokeWidth = 2.toPx(), dashOnLength = 5.toPx(), dashOffLength = 2.toPx())
    }

    fun greenWhiteSpan(): ColorSplitDashSpan {
        return ColorSplitDashSpan(green, white30, white, dashStrokeWidth = 2.toPx(), dashOnLength = 5.toPx(), dashOffLength = 2.toPx())
    }

    /**
     * cyanSpan and greenSpan are the thin kind, with stroke 1 and dashes 2 on and 1 off in toPx
     * units, against 2, 5 and 2 for the other fixed spans.
     */
    fun cyanSpan(): ColorSplitDashSpan {
        return ColorSplitDashSpan(cyan, white, white30, dashStrokeWidth = 1.toPx(), dashOnLength = 2.toPx(), dashOffLength = 1.toPx())
    }

    fun greenSpan(): ColorSplitDashSpan {
        return ColorSplitDashSpan(green, white, white30, dashStrokeWidth = 1.toPx(), dashOnLength = 2.toPx(), dashOffLength = 1.toPx())
    }

    fun redWhite30Span(): ColorSplitDashSpan {
        return ColorSplitDashSpan(red, white30, red, dashStrokeWidth = 2.toPx(), dashOnLength = 5.toPx(), dashOffLength = 2.toPx())
    }

    fun redSpan(): ColorSplitDashSpan {
        return ColorSplitDashSpan(red, white30, red, dashStrokeWidth = 2.toPx(), dashOnLength = 5.toPx(), dashOffLength = 2.toPx())
    }

    private fun getColor(@ColorRes id: Int) = ContextCompat.getColor(AppContext.getApp(), id)

    private val white by lazy(LazyThreadSafetyMode.NONE) {
        getColor(BellResources.BellColors.lls_white)
    }

    /**
     * Internal, not private, so code in the module can use the color directly; the intro process
     * grays plosion tails with it.
     */
    internal val white30 by lazy(LazyThreadSafetyMode.NONE) {
        getColor(BellResources.BellColors.lls_white_30)
    }

    internal val cyan by lazy(LazyThreadSafetyMode.NONE) {
        getColor(BellResources.BellColors.bell_cc_cyan_1)
    }

    private val green by lazy(LazyThreadSafetyMode.NONE) {
        getColor(BellResources.BellColors.bell_green)
    }

    private val red by lazy(LazyThreadSafetyMode.NONE) {
        getColor(BellResources.BellColors.bell_red)
    }

    companion object {
        /**
         * The default lazy mode is synchronized, so concurrent first calls still create only one
         * builder.
         */
        val instance by lazy { LossOfPlosionSpanBuilder() }
    }
}
