/*
 * Holds a titled progress value together with its grammar-detail rows.
 */
package com.liulishuo.lingodarwin.review.activity

internal class ProgressSection constructor(
    val title: String,
    val currentProgress: Float,
    val detailInfo: List<GrammarDetailItem>
)
