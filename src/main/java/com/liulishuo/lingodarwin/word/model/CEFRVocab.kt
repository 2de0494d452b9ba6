/*
 * Immutable record of one CEFR vocabulary entry.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

/**
 * kind and pos default to 0 when omitted; the nullable Strings have no defaults.
 */
data class CEFRVocab(
        val url: String?,
        val kind: Int = 0,
        val keyword: String?,
        val pos: Int = 0,
        val phraseHtml: String?,
        val guideWord: String?,
        val definition: String?
) : DWRetrofitable, Serializable
