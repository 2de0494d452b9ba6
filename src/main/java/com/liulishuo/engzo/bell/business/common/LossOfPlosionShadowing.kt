package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

object LossOfPlosionShadowing : (Activity) -> Boolean {
    override fun invoke(it: Activity): Boolean {
        // Missing loss_of_plosion block or null shadowing flag both count as false.
        return it.loss_of_plosion?.shadowing ?: false
    }
}
