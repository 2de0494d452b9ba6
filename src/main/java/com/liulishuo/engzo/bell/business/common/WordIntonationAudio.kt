package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

/**
 * Resolves the word_intonation audio_id through the activity's lookup; the result may be null.
 */
object WordIntonationAudio : (Activity) -> PBAudio? {
    override fun invoke(it: Activity): PBAudio? {
        return it.findAudio(it.word_intonation.audio_id)
    }
}
