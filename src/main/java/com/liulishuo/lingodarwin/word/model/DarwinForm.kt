/*
 * Carries one form's level, texts, grammar categories, milestone, CEFR counterpart and deprecation
 * state as a DWRetrofitable, Serializable value.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

/**
 * Only cefrLevel has a default (0); every other field must be passed, though four text fields
 * accept null.
 */
data class DarwinForm(
    val cefrLevel: Int = 0,
    val level: Int,
    val description: String?,
    val displayTitle: String?,
    val trexRuleLabel: String?,
    val explanation: String?,
    val cefrGrammarCategory: List<CEFRGrammarCategory>,
    val milestoneId: Int,
    val cefrCounterpart: CEFRCounterpart,
    val kpDeprecated: Boolean,
    val deprecatedSinceTimestampUsec: Long,
    val isReorganized: Boolean
) : DWRetrofitable, Serializable
