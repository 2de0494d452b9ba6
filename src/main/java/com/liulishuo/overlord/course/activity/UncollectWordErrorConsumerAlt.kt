/*
 * Same logging as UncollectWordErrorConsumer: the Throwable is logged with the fixed
 * uncollect-word message under the QuizResultActivity tag.
 */
package com.liulishuo.overlord.course.activity

import com.liulishuo.overlord.course.CourseLog
import io.reactivex.functions.Consumer

internal object UncollectWordErrorConsumerAlt : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        CourseLog.logError("QuizResultActivity", err,
                "error when uncollect word")
    }
}
