package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

/**
 * Resolves the bell_mct audio_id through the activity's lookup; the result may be null.
 */
object BellMctAudio : (Activity) -> PBAudio? {
    override fun invoke(it: Activity): PBAudio? {
        return it.findAudio(it.bell_mct.audio_id)
    }
}
