/*
 * BellMCTQuestion variant whose only content is a text string.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

data class MCTText(
    val text: String,
) : BellMCTQuestion()
