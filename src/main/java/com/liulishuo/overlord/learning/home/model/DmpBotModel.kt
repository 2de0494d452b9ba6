/*
 * A ResourceContent model where every field has a default, so empty() returns a blank instance;
 * isValid accepts only styles 1 and 2.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.dmp.ResourceContent
import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * The annotation lists the two box ids declared in the companion object.
 */
@RouteIdsAnnotation(DmpBotModel.COURSE_BOX_ID, DmpBotModel.PLAN_BOX_ID)
data class DmpBotModel(val style: Int = -1,
                       val title: String = "",
                       val isShow: Boolean = false,
                       val content: String = "",
                       val btnTitle: String = "",
                       val progressBar: Int = 0,
                       val targetUrl: String = "",
                       var boxId: Int = 0) : ResourceContent(), DWRetrofitable {

    /**
     * The default style -1 is outside 1..2, so an empty model is invalid.
     */
    fun isValid(): Boolean {
        return style in STYLE_TEXT..STYLE_TEXT_WITH_PROGRESS
    }

    companion object {
        fun empty(): DmpBotModel = DmpBotModel()

        const val STYLE_TEXT = 1
        const val STYLE_TEXT_WITH_PROGRESS = 2

        const val COURSE_BOX_ID = 10097
        const val PLAN_BOX_ID = 10111
    }
}
