/*
 * A singleton function that maps a PostQuizResultShowKp to its kpName, usable directly with
 * collection map calls.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.model.PostQuizResultShowKp

object KpNameMapper:(PostQuizResultShowKp) -> String {
    override fun invoke(item: PostQuizResultShowKp): String {
        return item.kpName
    }

}
