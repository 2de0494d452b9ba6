/*
 * Function object resolving a reducing-pronoun activity's audio by passing its reducing_pronoun
 * audio_id to findAudio; may yield null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

/**
 * 代词弱读音频
 */
internal object ReducingPronounAudio : Function1<Activity, PBAudio?> {
    override fun invoke(it: Activity) = findAudio(it, it.reducing_pronoun.audio_id)
}
