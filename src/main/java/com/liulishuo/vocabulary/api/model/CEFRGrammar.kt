/*
 * Serializable grammar entry with super and sub category, guide word and can-do statement, each
 * paired with a Cn variant, plus DarwinMetadata; every field may be null.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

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
