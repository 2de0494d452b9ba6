/*
 * Logs a failure to show the full-screen guide at error level, with its stack, and otherwise
 * swallows it.
 */
package com.liulishuo.overlord.child.activity

import com.liulishuo.overlord.child.ChildLogger
import io.reactivex.functions.Consumer

object ShowGuideFullScreenErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ChildLogger.error("ChildVideoLessonActivity", throwable, "error when show guide of full screen")
    }
}
