/*
 * Appends an empty view with zero size and weight 1 to a LinearLayout, so it takes up the leftover
 * space along the layout's orientation.
 */
package com.liulishuo.russell.ui.real_name

import android.view.View
import android.widget.LinearLayout

internal class SpacerViewAdder(private val layout: LinearLayout) : () -> Unit {
    override fun invoke() {
        layout.addView(
            View(layout.context).apply {
                val params = LinearLayout.LayoutParams(0, 0)
                params.weight = 1.0f
                layoutParams = params
            }
        )
    }
}
