/*
 * Resolves the syllable practice audio by passing its audio_id to findAudio; the result may be
 * null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

object SyllablePracticeAudio : (Activity) -> PBAudio? {

    override operator fun invoke(it: Activity) =
            with (it) { findAudio(this, syllable_practice.audio_id) }
}
