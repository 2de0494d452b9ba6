package com.liulishuo.overlord.videocourse.api

import android.content.Context

/** Opens the video course screens of the video course plugin. */
interface VideoCourseLauncher {
    /**
     * Opens the lessons of plan [planId] at [index]; each of [lessons] is (lesson id, title,
     * whether it is finished), in the order the plan lists them.
     */
    fun openVideoCourse(
        context: Context,
        planId: String,
        index: Int,
        lessons: List<Triple<String, String, Boolean>>
    )
}
