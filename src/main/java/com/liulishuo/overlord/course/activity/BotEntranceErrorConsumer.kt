/*
 * Rx error handler for the bot entrance fetch: it logs a fixed warning and ignores the Throwable,
 * which may be null.
 */
package com.liulishuo.overlord.course.activity

import com.liulishuo.overlord.course.CourseLog
import io.reactivex.functions.Consumer

internal object BotEntranceErrorConsumer : Consumer<Throwable?> {
    override fun accept(error: Throwable?) {
        CourseLog.logWarn("QuizResultActivity",
                "fetch quiz result bot entrance failed")
    }
}
