/*
 * A singleton predicate that keeps PostQuizResultShowKp items whose progressed check is true. It
 * is the counterpart of NonProgressedFilter.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.model.PostQuizResultShowKp

object ProgressedFilter:(PostQuizResultShowKp) -> Boolean {
    override fun invoke(item: PostQuizResultShowKp): Boolean {
        return item.progressed()
    }
}
