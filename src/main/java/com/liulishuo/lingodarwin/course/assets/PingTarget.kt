package com.liulishuo.lingodarwin.course.assets

import com.d.a.a.c

class PingTarget(
    val host: String,
    val weight: Int = 3,
    private val pingCount: Int = 3
) {
    lateinit var pingStats: c

    companion object
}
