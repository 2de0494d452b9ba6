/*
 * Immutable value for one knowledge point, bundling optional grammar, vocabulary, form,
 * pronunciation, example and feature data.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

/**
 * Only kind is non-null (default 0); Java serialization needs each nested value present here to be
 * Serializable.
 */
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
