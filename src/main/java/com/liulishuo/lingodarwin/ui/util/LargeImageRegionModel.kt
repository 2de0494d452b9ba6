/*
 * An asset file name with a clip range in fractions; init throws IllegalStateException unless 0 ≤
 * from < to ≤ 1.
 */
package com.liulishuo.lingodarwin.ui.util

data class LargeImageRegionModel(
    val assetFileName: String,
    val clipFromPercent: Float,
    val clipToPercent: Float
) {
    init {
        check(clipFromPercent >= 0f && clipFromPercent <= 1f)
        check(clipToPercent >= 0f && clipToPercent <= 1f)
        check(clipToPercent > clipFromPercent)
    }
}
