/*
 * Function object resolving an activity's MCA audio by passing its bell_mca audio_id to findAudio;
 * the result may be null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

/**
 * MCA音频
 */
internal object BellMcaAudio : Function1<Activity, PBAudio?> {
    override fun invoke(it: Activity) = findAudio(it, it.bell_mca.audio_id)
}
