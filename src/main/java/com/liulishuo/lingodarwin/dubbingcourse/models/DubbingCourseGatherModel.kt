/*
 * Bundles one dubbing lesson with its related lessons and its ranked user works.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class DubbingCourseGatherModel(val lessonModel: DubbingCourseModel, val relatedLessons: List<DubbingCourseModel>, val rankWorks: List<RankedUserWorkModel>) : DWRetrofitable
