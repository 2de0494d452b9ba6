/*
 * Holds Pt status counters, remaining chances and an optional FAQ URL, plus a nullable level
 * record modelled by the nested PtLevel type.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PtStatus(
        val ptLevel: PtLevel?,
        val finishedCount: Int,
        val finishedTimes: Int,
        val remainPtChance: Int,
        val faqUrl: String?
) : DWRetrofitable {
    data class PtLevel(
            val level: Int,
            val levelName: String?,
            val finishedAt: Int
    ) : DWRetrofitable
}
