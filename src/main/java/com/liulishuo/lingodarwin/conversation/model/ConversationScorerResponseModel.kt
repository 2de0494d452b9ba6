/*
 * Holds a scored conversation result: an overall score, an optional url, and fluency, integrity
 * and pronunciation sub-scores.
 */
package com.liulishuo.lingodarwin.conversation.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ConversationScorerResponseModel(val score: Int, val url: String?,
                                           val fluencyScore: Int, val integrityScore: Int,
                                           val pronunciationScore: Int) : DWRetrofitable
