/*
 * Rx error handler for uncollecting a word: it logs the Throwable as an error under the
 * QuizResultActivity tag.
 */
package com.liulishuo.overlord.course.activity

import com.liulishuo.overlord.course.CourseLog
import io.reactivex.functions.Consumer

internal object UncollectWordErrorConsumer : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        CourseLog.logError("QuizResultActivity", err,
                "error when uncollect word")
    }
}
