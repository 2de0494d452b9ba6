/*
 * Resource model holding an optional module title plus non-null lists of dubbing videos and
 * dubbing courses.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DmpDubbingCourseWithVideoModel(
        val moduleTitle: String?,
        val videos: ArrayList<DubbingCourseVideoModel>,
        val courses: ArrayList<DubbingCourseSimpleModel>
) : ResourceModel(), DWRetrofitable
