/*
 * Sets up a ViewPager2 as a gallery in which neighbouring pages show at the sides. Its inner
 * RecyclerView gets side padding without clipping, and GalleryPageTransformer and a margin
 * transformer run together as a single page transformer.
 */
package com.liulishuo.lingodarwin.ui.util

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.applyGalleryTransformer(
    pageMargin: Int
) {
    // One page is kept laid out on each side, so the neighbours exist to show in the padding.
    offscreenPageLimit = 1

    // The cast relies on ViewPager2 holding its RecyclerView as its first child.
    val recyclerView: RecyclerView = getChildAt(0) as RecyclerView
    // A pageMargin of 16 gives 32 px of padding on the left and the right.
    val padding = pageMargin * 2

    with(recyclerView) {
        setPadding(padding, 0, padding, 0)
        // With clipping off, the pages drawn in the padding stay visible.
        clipToPadding = false
    }

    val pageMarginTransformer =
        CompositePageTransformer()
    // Transformers run in the order they are added, so the margin is applied after the gallery
    // transform.
    pageMarginTransformer.addTransformer(
        GalleryPageTransformer()
    )
    pageMarginTransformer.addTransformer(MarginPageTransformer(pageMargin))
    setPageTransformer(pageMarginTransformer)
}
