/*
 * Carries a scorer's confidence, version and spotted scores, reports confidence as the overall
 * score, and builds a report from a JSON string with Gson.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.exercise.base.DWKeepable
import com.google.gson.Gson
import com.liulishuo.lingodarwin.exercise.base.data.SpottedScore
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport

data class SpeakingLinkScorerReport(val confidence: Float = 0f, val version: String? = "", val spotted: List<SpottedScore>? = null) : LocalScorerReport, DWRetrofitable, DWKeepable {

    override fun overall() = confidence

    fun fromJsonStr(jsonStr: String): LocalScorerReport {
        // Builds a new instance from the string, so the receiver's own fields play no part in the
        // result.
        return Gson().fromJson(jsonStr, SpeakingLinkScorerReport::class.java)
    }

}
