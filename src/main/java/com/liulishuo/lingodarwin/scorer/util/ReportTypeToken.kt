/*
 * Gson TypeToken that carries the full EngzoScorerReport type for deserialization.
 */
package com.liulishuo.lingodarwin.scorer.util

import com.google.gson.reflect.TypeToken
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

class ReportTypeToken : TypeToken<EngzoScorerReport>()
