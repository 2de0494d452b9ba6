/*
 * Rx error handler that logs a failed key word like map lookup as an error, together with its
 * Throwable.
 */
package com.liulishuo.overlord.course.activity

import com.liulishuo.overlord.course.CourseLog
import io.reactivex.functions.Consumer

internal object WordLikeMapErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        CourseLog.logError("QuizResultActivity", t, "error when get key word like map")
    }
}
