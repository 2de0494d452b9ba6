/*
 * Finds the lesson video whose resource_id equals teaching_video_id. The result is null if that id
 * is unset, the asset is missing or no video matches.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.engzo.bell.proto.bell_course.PBVideo

fun LessonInfo.teachingVideo(): PBVideo? {
    teaching_video_id ?: return null
    return asset?.videos?.firstOrNull { it.resource_id == teaching_video_id }
}
