/*
 * An Rx error consumer that only writes the Throwable to the login log under the activity's tag.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import io.reactivex.functions.Consumer

/**
 * 加载行业数据流的时候可能会出现的错误，只写日志。
 */
object FetchErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        LoginLogger.error("InterestCoursesActivity", "loadInterestCoursesData error", e)
    }
}
