/*
 * Runnable that reads the tab view's layout params as margin params and passes margins 20, 0, 6, 0
 * to DensityUtils.
 */
package com.liulishuo.overlord.explore.widget

import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.lingodarwin.center.util.DensityUtils

internal class FirstTabMarginRunner(private val tabView: TextView) : Runnable {

    override fun run() {
        val params = tabView.layoutParams as ViewGroup.MarginLayoutParams
        DensityUtils.setMargins(tabView, params, 20, 0, 6, 0)
    }

}
