/*
 * Holds one vocabulary entry as an immutable data class, so equality, hashCode and copy compare
 * all seven constructor fields.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

/**
 * Only kind and pos default to 0, and every String field is nullable, so code reading this must
 * handle absent text.
 */
data class CEFRVocab(val url: String?,
                     val kind: Int = 0,
                     val keyword: String?,
                     val pos: Int = 0,
                     val phraseHtml: String?,
                     val guideWord: String?,
                     val definition: String?) : DWRetrofitable, Serializable
