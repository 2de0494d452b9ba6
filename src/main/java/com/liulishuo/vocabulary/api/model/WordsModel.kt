/*
 * Holds a non-null list of WordDetailModel and does not implement Serializable.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class WordsModel(val words: List<WordDetailModel>
) : DWRetrofitable
