/*
 * Rx error handler for filling weak words: it logs the Throwable as an error under the
 * QuizResultActivity tag.
 */
package com.liulishuo.overlord.course.activity

import com.liulishuo.overlord.course.CourseLog
import io.reactivex.functions.Consumer

internal object WeakWordFillErrorConsumer : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        CourseLog.logError("QuizResultActivity", err,
                "error when fill weak word")
    }
}
