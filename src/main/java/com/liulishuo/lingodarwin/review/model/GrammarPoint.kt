/*
 * Holds one grammar point's label, title, optional subtitle, proficiency value and unlocked flag.
 */
package com.liulishuo.lingodarwin.review.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class GrammarPoint(
    val label: String,
    val proficiency: Float,
    val title: String,
    val subtitle: String?,
    val unlocked: Boolean
) : DWRetrofitable
