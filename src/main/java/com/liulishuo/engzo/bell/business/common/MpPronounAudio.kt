/*
 * Resolves the audio of the mp pronoun practice item by passing its audio_id to findAudio; the
 * result may be null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

object MpPronounAudio : (Activity) -> PBAudio? {

    override operator fun invoke(it: Activity) =
            with (it) { findAudio(this, mp_pronoun_practice.item.audio_id) }
}
