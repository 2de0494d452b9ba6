/*
 * Resource model pairing an optional module title with a non-null list of dubbing courses.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DmpDubbingCourseModel(
        val moduleTitle: String?,
        val courses: ArrayList<DubbingCourseSimpleModel>
) : ResourceModel(), DWRetrofitable
