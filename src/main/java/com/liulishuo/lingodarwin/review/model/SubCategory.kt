/*
 * Holds one review sub-category from the network: optional grammar points, label, titles, and
 * total and unlocked item counts.
 */
package com.liulishuo.lingodarwin.review.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SubCategory(
    val grammarPoints: List<GrammarPoint>?,
    val label: String,
    val subtitle: String?,
    val title: String,
    val totalNum: Int,
    val unlocked: Boolean,
    val unlockedNum: Int
) : DWRetrofitable
