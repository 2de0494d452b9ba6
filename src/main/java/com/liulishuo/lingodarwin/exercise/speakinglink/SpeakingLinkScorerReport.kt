package com.liulishuo.lingodarwin.exercise.speakinglink

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.exercise.base.DWKeepable
import com.liulishuo.lingodarwin.scorer.d.c
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport

/**
 * Defaults on every field give each property a value even when the JSON omits it.
 */
data class SpeakingLinkScorerReport(val confidence: Float = 0f, val version: String? = "", val spotted: List<Spot>? = null) : LocalScorerReport(), DWRetrofitable, DWKeepable {

    /**
     * The overall score of this report is its confidence value.
     */
    override fun overall() = confidence

    override fun fromJsonStr(jsonStr: String): LocalScorerReport {
        return c.b(jsonStr, SpeakingLinkScorerReport::class.java)
    }

}
