/*
 * Resolves an Activity's intonation_in_group_s audio by passing that section's audio_id to
 * findAudio; the result may be null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

object IntonationInGroupSAudio :  (Activity) -> PBAudio? {
    override fun invoke(it: Activity): PBAudio? {
        return it.findAudio(it.intonation_in_group_s.audio_id)
    }
}
