/*
 * Resource model for a recommended-course module, laid out either vertically or horizontally.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DmpRecommendCourse(
        val moduleTitle: String,
        val moduleType: Int,
        val showLimits: Int,
        val courses: ArrayList<DMPCommercialCourse>
) : ResourceModel(), DWRetrofitable {

    /**
     * The only moduleType values that isValid accepts.
     */
    companion object {
        const val TYPE_VERTICAL = 1
        const val TYPE_HORIZONTAL = 2
    }

    /**
     * Valid only with at least one course and a moduleType of 1 or 2, so a type of 3 is rejected.
     */
    override fun isValid(): Boolean {
        return (!courses.isEmpty()) && (moduleType in 1..2)
    }
}
