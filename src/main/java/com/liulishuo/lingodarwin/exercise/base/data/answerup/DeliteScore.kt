package com.liulishuo.lingodarwin.exercise.base.data.answerup

import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import java.io.Serializable

/**
 * Help data class to add telis_score to Score to answerup domain
 */
data class DeliteScore(var telisScore: TelisScoreReport? = null,
                       val delemgoScore: RawScoreDetailModel? = null,
                       var uri: String? = null,
                       var kind: Int = 0,
                       var kpScore: List<EngzoScorerReport.KPNodeScore>? = null): Serializable
