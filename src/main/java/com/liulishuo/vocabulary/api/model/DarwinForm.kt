/*
 * Holds one form's CEFR level, descriptive text, grammar categories, milestone and deprecation
 * data as an immutable data class.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

/**
 * Only cefrLevel has a default (0), so every other argument must be passed. Java serialization of
 * this class fails unless CEFRGrammarCategory and CEFRCounterpart are Serializable too, and the
 * list's runtime type is as well.
 */
data class DarwinForm(val cefrLevel: Int = 0,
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
                      val isReorganized: Boolean) : DWRetrofitable, Serializable
