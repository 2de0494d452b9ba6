/*
 * Host to ping with a weight; pingStats must be assigned before it is read.
 */
package com.liulishuo.lingodarwin.course.assets

import com.stealthcopter.networktools.ping.PingStats

class PingTarget(
    val host: String,
    val weight: Int = 3,
    private val pingCount: Int = 3
) {
    lateinit var pingStats: PingStats

    companion object
}
