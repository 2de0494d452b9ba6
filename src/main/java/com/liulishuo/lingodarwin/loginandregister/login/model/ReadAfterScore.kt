/*
 * Wraps a single Score record: integer linked and linkable counts, float fluency, overall,
 * accuracy, integrity and other sub-scores, plus a per-word score list.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ReadAfterScore(val scoreInfo: Score) : DWRetrofitable {
    data class Score(val linked: Int, val linkable: Int, val fluency: Float,
                     val overall: Float, val accuracy: Float, val integrity: Float,
                     val scoreForE: Float, val scoreForI: Float,
                     val scoreForWords: List<Float>) : DWRetrofitable
}
