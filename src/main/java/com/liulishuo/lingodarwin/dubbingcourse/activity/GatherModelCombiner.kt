/*
 * Merges the course detail, related courses and ranked user works responses into one
 * DubbingCourseGatherModel, in the Function3 shape that RxJava's zip takes. The argument order is
 * fixed by the type: course response first, related second, ranked third.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseGatherModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseModelResp
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseRelatedModelResp
import com.liulishuo.lingodarwin.dubbingcourse.models.RankedUserWorkModelResp
import io.reactivex.functions.Function3

object GatherModelCombiner :
  Function3<DubbingCourseModelResp, DubbingCourseRelatedModelResp, RankedUserWorkModelResp, DubbingCourseGatherModel> {

  override fun apply(
    first: DubbingCourseModelResp,
    second: DubbingCourseRelatedModelResp,
    third: RankedUserWorkModelResp
  ): DubbingCourseGatherModel {
    // When paired with EmptyRelatedOnError and EmptyRankedWorkOnError, a failed related or ranked
    // request arrives here as an empty list rather than failing the combination.
    return DubbingCourseGatherModel(
      lessonModel = first.course,
      relatedLessons = second.courses,
      rankWorks = third.items
    )
  }
}
