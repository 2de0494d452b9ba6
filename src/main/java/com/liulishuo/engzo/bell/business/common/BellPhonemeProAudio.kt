/*
 * Function object resolving a PhonemePro activity's audio by passing its bell_phoneme_pro audio_id
 * to findAudio; may yield null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

/**
 * PhonemePro 音频
 */
internal object BellPhonemeProAudio : Function1<Activity, PBAudio?> {
    override fun invoke(it: Activity) = findAudio(it, it.bell_phoneme_pro.audio_id)
}
