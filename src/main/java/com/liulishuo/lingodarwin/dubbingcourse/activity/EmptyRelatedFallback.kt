/*
 * Maps any Throwable to a UserWorkRelatedModelResp with an empty list, so an Rx stream continues
 * instead of erroring.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkRelatedModelResp
import io.reactivex.functions.Function

internal object EmptyRelatedFallback : Function<Throwable, UserWorkRelatedModelResp> {
    override fun apply(it: Throwable): UserWorkRelatedModelResp {
        return UserWorkRelatedModelResp(emptyList())
    }
}
