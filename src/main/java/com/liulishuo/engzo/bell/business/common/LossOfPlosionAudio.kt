package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

/**
 * Resolves the loss_of_plosion audio_id through the activity's lookup; the result may be null.
 */
object LossOfPlosionAudio : (Activity) -> PBAudio? {
    override fun invoke(it: Activity): PBAudio? {
        return it.findAudio(it.loss_of_plosion.audio_id)
    }
}
