/*
 * BellMCTQuestion variant that pairs a text with an audio path.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

data class MCTTextAudio(
    val text: String,
    val audioPath: String,
) : BellMCTQuestion()
