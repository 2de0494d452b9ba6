/*
 * Error sink for the DMP data request: it logs the throwable at info level and swallows it.
 */
package com.liulishuo.overlord.child.activity

import com.liulishuo.overlord.child.ChildLogger
import io.reactivex.functions.Consumer

object DmpDataErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        ChildLogger.info("ChildVideoLessonActivity", "getDmpData error:$throwable")
    }
}
