/*
 * BellMCTQuestion variant whose only content is an audio path.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

data class MCTAudio(
    val audioPath: String,
) : BellMCTQuestion()
