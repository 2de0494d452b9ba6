package com.liulishuo.lingodarwin.corona.base.data.remote

import androidx.annotation.Keep

@Keep
class LiveClass(
    val title: String,
    val startAtSec: Long,
    val endAtSec: Long,
    val description: String,
    val classroomUrl: String,
    val status: Int
)
