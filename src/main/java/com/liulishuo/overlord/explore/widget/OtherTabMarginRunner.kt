/*
 * Same as FirstTabMarginRunner but with margins 6, 0, 6, 0; ThemeCourseTabView posts it for every
 * tab after the first.
 */
package com.liulishuo.overlord.explore.widget

import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.lingodarwin.center.util.DensityUtils

internal class OtherTabMarginRunner(private val tabView: TextView) : Runnable {

    override fun run() {
        val params = tabView.layoutParams as ViewGroup.MarginLayoutParams
        DensityUtils.setMargins(tabView, params, 6, 0, 6, 0)
    }

}
