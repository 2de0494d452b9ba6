/*
 * Provides a global action tracker that can be swapped; by default it writes each action as a
 * warning log.
 */
package com.liulishuo.russell.ui

import com.liulishuo.lingodarwin.app.AppLog

interface SimpleTracker {
    fun action(name: String, params: Map<String, String> = HashMap())

    object LogTracker : SimpleTracker {
        override fun action(name: String, params: Map<String, String>) {
            AppLog.w("DMPTracker", "{type = action, name = $name, params = $params}")
        }
    }

    companion object {
        /**
         * Mutable shared default; assigning it changes where later tracker.action calls go.
         */
        var tracker: SimpleTracker = LogTracker
    }

}
