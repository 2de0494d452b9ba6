package com.liulishuo.lingodarwin.corona.base.data.remote

import androidx.annotation.Keep

/**
 * Remote topic record where enName and cnDescription may be null and the other fields may not.
 */
@Keep
data class Topic(
    val id: String,
    val cnName: String,
    val enName: String?,
    val cnDescription: String?,
    val label: String
)
