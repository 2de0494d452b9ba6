/*
 * Immutable record of one CEFR grammar entry, each English text paired with a Cn field.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

/**
 * All nine properties are nullable and lack defaults, so each must be passed.
 */
data class CEFRGrammar(
        val superCategory: String?,
        val superCategoryCn: String?,
        val subCategory: String?,
        val subCategoryCn: String?,
        val guideWord: String?,
        val guideWordCn: String?,
        val canDoStatement: String?,
        val canDoStatementCn: String?,
        val darwinMetadata: DarwinMetadata?
) : DWRetrofitable, Serializable
