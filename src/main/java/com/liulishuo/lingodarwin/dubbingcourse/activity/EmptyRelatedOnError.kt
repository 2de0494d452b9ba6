/*
 * Error handler shaped for RxJava's onErrorReturn: any failure of the related-courses request
 * becomes a response with an empty course list.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseRelatedModelResp
import io.reactivex.functions.Function

object EmptyRelatedOnError : Function<Throwable, DubbingCourseRelatedModelResp> {

  /**
   * @description: 获取相关课程失败并不影响整体界面
   */
  override fun apply(t: Throwable): DubbingCourseRelatedModelResp =
    DubbingCourseRelatedModelResp(emptyList())
}
