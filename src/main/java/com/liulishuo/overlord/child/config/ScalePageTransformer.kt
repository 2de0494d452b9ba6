/*
 * Shrinks ViewPager pages vertically by their distance from the center, changing only scaleY.
 */
package com.liulishuo.overlord.child.config

import android.view.View
import androidx.viewpager.widget.ViewPager

class ScalePageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        if (position in -1f..1f) {
            // Scale falls linearly from 1 at position 0 to 0.8 at ±1; for example, 0.5 gives 0.2 ×
            // 0.5 + 0.8 = 0.9. Pages beyond that range stay at 0.8.
            page.scaleY = ((TRANSFORM_MAX_SCALE - TRANSFORM_MIN_SCALE) * (1 - Math.abs(position)) + TRANSFORM_MIN_SCALE)
        } else {
            page.scaleY = TRANSFORM_MIN_SCALE
        }
    }

    companion object {
        private val TRANSFORM_MIN_SCALE = 0.8f
        private val TRANSFORM_MAX_SCALE = 1f
    }

}
