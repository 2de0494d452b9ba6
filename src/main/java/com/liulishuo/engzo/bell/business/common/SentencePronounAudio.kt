/*
 * Resolves an Activity's sentence_pronoun audio by passing that section's audio_id to findAudio;
 * the result may be null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

object SentencePronounAudio : (Activity) -> PBAudio? {
    override fun invoke(it: Activity): PBAudio? {
        return it.findAudio(it.sentence_pronoun.audio_id)
    }
}
