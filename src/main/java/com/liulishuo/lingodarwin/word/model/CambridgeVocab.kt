/*
 * Like CEFRVocab, plus CEFR level, Cn definition, pronunciation and display text, with pos as a
 * list.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

/**
 * pos, pronunciationInfo and displayText are non-null and required; cefrLevel and kind default to
 * 0.
 */
data class CambridgeVocab(
        val cefrLevel: Int = 0,
        val url: String?,
        val kind: Int = 0,
        val keyword: String?,
        val pos: List<Int>,
        val phraseHtml: String?,
        val guideWord: String?,
        val definition: String?,
        val definitionCn: String?,
        val pronunciationInfo: PronunciationInfo,
        val displayText: String
) : DWRetrofitable, Serializable
