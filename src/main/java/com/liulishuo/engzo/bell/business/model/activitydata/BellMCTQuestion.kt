/*
 * Sealed question type whose containAudio reports whether the question carries audio.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import java.io.Serializable

sealed class BellMCTQuestion : Serializable {
    fun containAudio(): Boolean = this is MCTAudio || this is MCTTextAudio
}
