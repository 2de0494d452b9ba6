package com.liulishuo.lingodarwin.center.task

import android.os.Handler
import android.os.Looper

/**
 * An [AsyncTaskRunner] that dispatches every event on the thread of the given [Looper],
 * the main looper by default.
 */
class MainThreadEventBus(looper: Looper = Looper.getMainLooper()) : AsyncTaskRunner() {

    private val handler = Handler(looper)

    /**
     * Posts the event to [handler] and dispatches it there.
     *
     * @param event [Task]
     */
    override fun dispatchEvent(event: Task): Boolean {
        // Always reports the event as accepted, even though dispatch happens later on the looper
        // thread.
        handler.post { super.dispatchEvent(event) }
        return true
    }
}
