/*
 * Resolves the rime pronoun's audio by passing its audio_id to findAudio; the result may be null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

object RimePronounAudio : (Activity) -> PBAudio? {

    override fun invoke(it: Activity) =
            with (it) { findAudio(this, rime_pronoun.audio_id) }
}
