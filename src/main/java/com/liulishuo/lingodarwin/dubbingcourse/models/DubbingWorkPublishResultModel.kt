/*
 * Carries a published work's userLessonId, score and overUsers, plus two nullable ShowKpInfo
 * lists, recent and excellent.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingWorkPublishResultModel(
        val userLessonId: String,
        val score: Int,
        val overUsers: Float,
        val recentShowKps: List<ShowKpInfo>?,
        val excellentShowKps: List<ShowKpInfo>?
) : DWRetrofitable
