/*
 * Rx error handler that logs the getQuizDmpData failure, including the Throwable's text, at info
 * level.
 */
package com.liulishuo.overlord.course.activity

import com.liulishuo.overlord.course.CourseLog
import io.reactivex.functions.Consumer

internal object QuizDmpErrorConsumer : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        CourseLog.logInfo("QuizResultActivity", "getQuizDmpData error:$t")
    }
}
