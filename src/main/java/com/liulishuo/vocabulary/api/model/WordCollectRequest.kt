/*
 * Pairs a word with an Int source; both fields are non-null.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class WordCollectRequest(val word: String, val source: Int) : DWRetrofitable
