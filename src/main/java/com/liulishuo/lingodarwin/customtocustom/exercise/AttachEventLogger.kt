/*
 * Logs each received C2CEvent at info level under the C2CExerciseViewModel tag, with an
 * incoming-arrow marker before the event.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.customtocustom.util.C2CLogger
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent
import io.reactivex.functions.Consumer

object AttachEventLogger : Consumer<C2CEvent> {
    override fun accept(event: C2CEvent) {
        C2CLogger.logInfo("C2CExerciseViewModel", "event <== $event")
    }
}
