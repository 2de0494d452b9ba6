/*
 * Error handler shaped for RxJava's onErrorReturn: any failure of the ranked-works request becomes
 * a response with an empty item list.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.liulishuo.lingodarwin.dubbingcourse.models.RankedUserWorkModelResp
import io.reactivex.functions.Function

object EmptyRankedWorkOnError : Function<Throwable, RankedUserWorkModelResp> {

  /**
   * @description: 获取排行榜作品失败不影响整体界面
   */
  override fun apply(t: Throwable): RankedUserWorkModelResp =
    RankedUserWorkModelResp(emptyList())
}
