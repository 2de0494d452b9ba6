/*
 * Builds a checkbox button drawable with two states. In the checked image, every gradient layer is
 * recolored to the given color. Any other state falls back to the unchecked image.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.R

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt

@Suppress("DEPRECATION")
internal fun Resources.defaultCheckboxButtonDrawable(@ColorInt color: Int): Drawable {
    val checked = (getDrawable(R.drawable.llspay_checkbox_checked) as LayerDrawable).also {
        // Only GradientDrawable layers take the color; other layer types keep their own look.
        for (i in 0 until it.numberOfLayers) {
            (it.getDrawable(i) as? GradientDrawable)?.let { g ->
                g.setColor(color)
            }
        }
    }
    val unchecked = getDrawable(R.drawable.llspay_checkbox_unchecked)
    return StateListDrawable().also { d ->
        d.addState(intArrayOf(android.R.attr.state_checked), checked)
        // The empty state set matches every state, and StateListDrawable uses the first match, so
        // this entry must come after the checked one.
        d.addState(intArrayOf(), unchecked)
    }
}
