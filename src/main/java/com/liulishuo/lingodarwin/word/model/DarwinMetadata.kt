package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

/**
 * 单词当前等级，以及单词的词义，例句等相关数据
 */
data class DarwinMetadata(
    val level: Int,
    val displayTitle: String?,
    val explanation: String?,
    val displayExample: List<DisplayExample>?
) : DWRetrofitable, Serializable
