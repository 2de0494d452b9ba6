/*
 * Logs a throwable from the read count-down stream under the C2CExerciseViewModel tag; the error
 * is not rethrown.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.customtocustom.util.C2CLogger
import io.reactivex.functions.Consumer

object ReadCountDownErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        C2CLogger.logThrowable("C2CExerciseViewModel", e, "read count down error")
    }
}
