/*
 * Logs any error from restoring cached core-course events as an exception tagged with the result
 * screen's name.
 */
package com.liulishuo.overlord.corecourse.activity

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import io.reactivex.functions.Consumer

object RestoreErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        CoreCourseLogger.logException("PracticeMistakeResultActivity", t, "error when restore cc events")
    }
}
