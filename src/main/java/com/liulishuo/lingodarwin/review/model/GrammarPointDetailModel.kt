/*
 * Immutable holder for one grammar point's text, optional examples, proficiency score and unlock
 * flag.
 */
package com.liulishuo.lingodarwin.review.model

data class GrammarPointDetailModel(
    val content: String,
    val examples: List<String>?,
    val label: String,
    val proficiency: Float,
    val title: String,
    val unlocked: Boolean
)
