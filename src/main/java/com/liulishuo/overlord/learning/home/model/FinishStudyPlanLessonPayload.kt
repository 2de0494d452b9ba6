/*
 * Pairs a plan id with a lesson id as a DWRetrofitable payload.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FinishStudyPlanLessonPayload(
    val planId: String,
    val lessonId: String
) : DWRetrofitable
