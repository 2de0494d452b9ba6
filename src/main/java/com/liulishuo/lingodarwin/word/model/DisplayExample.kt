package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

/**
 * 单词的例句
 */
data class DisplayExample(
    val originalText: String?,
    val mobileFriendlyHtml: String?,
    val translation: String?,
    val audioS3: String?,
    val audioCdn: String?
) : DWRetrofitable, Serializable
