/*
 * Resolves the syllable stress audio by passing its audio_id to findAudio; the result may be null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

object SyllableStressAudio : (Activity) -> PBAudio? {

    override operator fun invoke(it: Activity) =
            with (it) { findAudio(this, syllable_stress.audio_id) }
}
