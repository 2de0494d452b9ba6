/*
 * Holds only the four category fields of CEFRGrammar, without guide word, can-do statement or
 * metadata.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class CEFRGrammarCategory(
        val superCategory: String?,
        val superCategoryCn: String?,
        val subCategory: String?,
        val subCategoryCn: String?
) : DWRetrofitable, Serializable
