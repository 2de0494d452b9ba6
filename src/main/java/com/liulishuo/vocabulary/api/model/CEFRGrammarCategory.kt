/*
 * Holds only the four nullable category fields of CEFRGrammar, without its guide word, statement
 * or metadata.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class CEFRGrammarCategory(
    val superCategory: String?,
    val superCategoryCn: String?,
    val subCategory: String?,
    val subCategoryCn: String?
) : DWRetrofitable, Serializable
