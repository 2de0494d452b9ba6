/*
 * Scorer report model filled by Gson, with defaults for absent fields, and overall() takes its
 * single score from the first sub-score.
 */
package com.liulishuo.lingodarwin.exercise.base.data

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport
import com.google.gson.Gson

data class TelisScoreReport(
    val version: String = "",
    val questionType: Int = 0,
    val outOfSetWords: String = "",
    val subScore: List<SubScore>? = null,
    val status: Int = 0,
    var kpNodeScoreList: List<EngzoScorerReport.KPNodeScore>? = null
) : DWRetrofitable, LocalScorerReport {

    override fun overall(): Float {
        val s = subScore?.firstOrNull()
        // For question type 11 this reads the first sub-score's confidence instead of its overall
        // score; a missing sub-score or value gives 0.
        return if (questionType == 11) { s?.confidence?.toFloat() ?: 0F } else { s?.overall?.toFloat() ?: 0F }
    }

    /**
     * Parses a new instance, so the receiver's own fields play no part.
     */
    fun fromJsonStr(jsonStr: String): LocalScorerReport {
        return Gson().fromJson(jsonStr, TelisScoreReport::class.java)
    }
}
