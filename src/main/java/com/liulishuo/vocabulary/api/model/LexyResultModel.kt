/*
 * Pairs a vocabulary description with a count, and neither may be null.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class LexyResultModel(
    val vocabularyDesc: String,
    val vocabularyCount: Int
) : DWRetrofitable
