package com.liulishuo.lingodarwin.ui.util

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Gallery look for a ViewPager2 that shows its neighbouring pages: the current page at full
 * height, the others shrinking towards [minScale] as they move one page away.
 */
class GalleryPageTransformer(private val minScale: Float = 0.85F) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val distance = abs(position).coerceAtMost(1F)
        page.pivotY = page.height / 2F
        page.scaleY = 1F - distance * (1F - minScale)
    }
}
