/*
 * Logs a failure to hide the full-screen guide at error level, with its stack, and otherwise
 * swallows it.
 */
package com.liulishuo.overlord.child.activity

import com.liulishuo.overlord.child.ChildLogger
import io.reactivex.functions.Consumer

object GuideFullScreenErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ChildLogger.error("ChildVideoLessonActivity", throwable, "error when hide guide of full screen")
    }
}
