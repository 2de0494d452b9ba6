/*
 * Function object resolving a phoneme-practice activity's audio by passing its phoneme_practice
 * audio_id to findAudio; may yield null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

/**
 * 音素练习音频
 */
internal object PhonemePracticeAudio : Function1<Activity, PBAudio?> {
    override fun invoke(it: Activity) = findAudio(it, it.phoneme_practice.audio_id)
}
