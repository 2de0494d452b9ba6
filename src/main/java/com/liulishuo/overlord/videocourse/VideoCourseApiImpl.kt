/*
 * Opens a video course by converting the caller's lesson triples, in order, into LessonTripleModel
 * objects. It wraps them with the plan id and index in a PlanMeta and starts the detail activity
 * with it.
 */
package com.liulishuo.overlord.videocourse

import android.content.Context
import com.liulishuo.overlord.videocourse.activity.VideoCourseDetailActivity
import com.liulishuo.overlord.videocourse.api.VideoCourseLauncher
import com.liulishuo.overlord.videocourse.model.LessonTripleModel
import com.liulishuo.overlord.videocourse.model.PlanMeta

class VideoCourseApiImpl internal constructor() : VideoCourseLauncher {

    override fun openVideoCourse(
        context: Context,
        planId: String,
        index: Int,
        lessons: List<Triple<String, String, Boolean>>
    ) {
        VideoCourseDetailActivity.start(
            context,
            PlanMeta(
                planId,
                index,
                lessons.map { LessonTripleModel(it.first, it.second, it.third) }
            )
        )
    }
}
