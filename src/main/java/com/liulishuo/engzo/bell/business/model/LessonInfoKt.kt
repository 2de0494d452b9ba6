/*
 * Decodes a lesson item's Base64 text with default flags, then parses the bytes into a LessonInfo
 * message.
 */
package com.liulishuo.engzo.bell.business.model

import android.util.Base64
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo

fun LessonItem.parseLessonInfo(): LessonInfo = this.lessonInfoPb.decodeToLessonInfo()

fun String.decodeToLessonInfo(): LessonInfo {
    val decode = Base64.decode(this, Base64.DEFAULT)
    return LessonInfo.ADAPTER.decode(decode)
}
