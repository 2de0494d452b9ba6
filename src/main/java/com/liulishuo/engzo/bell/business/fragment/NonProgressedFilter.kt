/*
 * A singleton predicate that keeps PostQuizResultShowKp items whose nonProgressed check is true,
 * for use with filter calls.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.model.PostQuizResultShowKp

object NonProgressedFilter : (PostQuizResultShowKp) -> Boolean {
    override fun invoke(item: PostQuizResultShowKp): Boolean {
        return item.nonProgressed()
    }
}
