/*
 * Gives a short summary of a word; only definitionCn is non-null, while posList and definition may
 * be null.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class WordBrief(
    val posList: List<Int>?,
    val definition: String?,
    val definitionCn: String
) : DWRetrofitable, Serializable
