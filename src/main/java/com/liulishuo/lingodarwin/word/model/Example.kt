package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

// 词的例句
data class Example(
    val text: String?,
    val isLearnerExample: Boolean,
    val isNegative: Boolean,
    val translation: String?,
    val audioS3: String?,
    val audioCdn: String?
) : DWRetrofitable, Serializable
