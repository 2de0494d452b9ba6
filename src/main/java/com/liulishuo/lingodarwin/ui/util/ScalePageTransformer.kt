/*
 * ViewPager2 page transformer that shrinks side pages toward minScale and moves their horizontal
 * pivot so they slide under the centre page. Elevation falls with distance from the centre, so the
 * current page draws on top.
 */
package com.liulishuo.lingodarwin.ui.util

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ScalePageTransformer(private val minScale: Float = 0.8F, private val pivotFactor: Float = 0.5F) : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        // Negative elevation grows with distance, e.g. position 0 gives 0 and position 1 gives -1.
        view.elevation = -Math.abs(position)
        val pageWidth = view.width
        // Pivots are reset to the centre on every call before the cases below override pivotX.
        view.pivotY = (view.height / 2).toFloat()
        view.pivotX = (pageWidth / 2).toFloat()
        when {
            // Pages fully off to the left keep minScale, pivoting on their right edge.
            position < -1 -> {
                view.scaleX = minScale
                view.scaleY = minScale
                view.pivotX = pageWidth.toFloat()
            }
            position <= 1 -> {
                when {
                    position < 0 -> {
                        // Scale rises linearly to 1 at position 0, e.g. minScale 0.8 and position
                        // -0.5 give 0.9; with default pivotFactor the pivot sits at 0.75 of the
                        // width.
                        val scaleFactor = ((1 + position) * (1 - minScale) + minScale)
                        view.scaleX = scaleFactor
                        view.scaleY = scaleFactor
                        view.pivotX = pageWidth * (pivotFactor + -position * pivotFactor)
                    }
                    else -> {
                        // Mirror case, e.g. position 0.5 gives scale 0.9 and pivotX at 0.25 of the
                        // width with defaults; position 0 gives full scale.
                        val scaleFactor = (1 - position) * (1 - minScale) + minScale
                        view.scaleX = scaleFactor
                        view.scaleY = scaleFactor
                        view.pivotX = pageWidth * ((1 - position) * pivotFactor)
                    }
                }
            }
            else -> {
                // Pages fully off to the right pivot on their left edge at minScale.
                view.pivotX = 0f
                view.scaleX = minScale
                view.scaleY = minScale
            }
        }
    }
}
