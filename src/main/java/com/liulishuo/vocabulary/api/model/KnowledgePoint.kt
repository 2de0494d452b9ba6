/*
 * Groups a knowledge point's label and title with optional CEFR, form, pronunciation and Cambridge
 * data, example lists and features.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class KnowledgePoint(
    val label: String?,
    val title: String?,
    val kind: Int = 0,
    val cefrGrammar: CEFRGrammar?,
    val cefrVocab: CEFRVocab?,
    val darwinForm: DarwinForm?,
    val pronunciation: Pronunciation?,
    val cambridgeVocab: CambridgeVocab?,
    val example: List<Example>?,
    val displayExample: List<DisplayExample>?,
    val feature: KnowledgePointFeature?
) : DWRetrofitable, Serializable
