/*
 * Error handler for loadContent's subscription, which writes the throwable's message to the debug
 * log and does nothing else.
 */
package com.liulishuo.lingodarwin.word.fragment

import com.liulishuo.lingodarwin.word.WordLogger
import rx.functions.Action1

internal object ErrorLogAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        WordLogger.d("ScreenWordCaptureViewController", throwable.message)
    }
}
