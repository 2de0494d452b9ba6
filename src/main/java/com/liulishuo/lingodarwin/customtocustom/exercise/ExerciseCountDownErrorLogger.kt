/*
 * Logs a throwable from the exercise count-down stream under the C2CExerciseViewModel tag; the
 * error is not rethrown.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.customtocustom.util.C2CLogger
import io.reactivex.functions.Consumer

object ExerciseCountDownErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        C2CLogger.logThrowable("C2CExerciseViewModel", e, "exercise count down error")
    }
}
