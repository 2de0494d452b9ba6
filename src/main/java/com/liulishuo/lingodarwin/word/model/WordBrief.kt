/*
 * One brief word entry: nullable posList integers and definition, plus a non-null definitionCn
 * string.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class WordBrief(
        val posList: List<Int>?,
        val definition: String?,
        val definitionCn: String
) : DWRetrofitable, Serializable
