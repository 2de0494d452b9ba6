/*
 * Lets an Activity look up one of its PBAudio entries by id through ActivityAudios.findAudio.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

fun Activity.audio(audioId: String): PBAudio? {
    return ActivityAudios.findAudio(this, audioId)
}
