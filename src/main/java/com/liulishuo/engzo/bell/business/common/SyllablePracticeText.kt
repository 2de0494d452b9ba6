/*
 * Returns the text of the syllable practice audio, or an empty string when the audio or its text
 * is null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object SyllablePracticeText : (Activity) -> String {

    override operator fun invoke(it: Activity) =
            with (it) { findAudio(this, syllable_practice.audio_id)?.text.orEmpty() }
}
