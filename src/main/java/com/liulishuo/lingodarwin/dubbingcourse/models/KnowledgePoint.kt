/*
 * Names a knowledge point by show id and name, and uses its numeric dimension to decide whether it
 * is shown.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import java.io.Serializable

data class KnowledgePoint(
        val showId: String,
        val showName: String,
        val dimension: Int
) : Serializable {
    companion object {
        const val DIMENSION_PHONETICS = 1
        const val DIMENSION_SYLLABLE_STRESS = 2
        const val DIMENSION_INTONATION = 3
        const val DIMENSION_LINKING = 4
        const val DIMENSION_RHYTHM = 5
    }

    /**
     * Only phonetics (1) and linking (4) return true, so stress, intonation, rhythm and unknown
     * dimensions stay hidden.
     */
    fun shouldBeShown(): Boolean = dimension == DIMENSION_PHONETICS || dimension == DIMENSION_LINKING
}
