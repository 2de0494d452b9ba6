package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * Returns the rich text of the activity's loss_of_plosion block, unchanged.
 */
object LossOfPlosionRichText : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return it.loss_of_plosion.rich_text
    }
}
