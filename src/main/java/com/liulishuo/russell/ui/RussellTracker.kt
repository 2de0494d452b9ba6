package com.liulishuo.russell.ui

import com.liulishuo.lingodarwin.app.AppLog

/**
 * Receives the sign-in screens' analytics events (actions and pages, each with a category). The
 * app hands its own with [RussellTracker.install]; until then events are only written to the log.
 */
interface RussellTracker {
    fun trackAction(category: String, name: String, params: Map<String, Any>)

    fun trackPage(category: String, name: String, params: Map<String, Any>)

    /**
     * The installed tracker: events sent to the companion go to the one installed last.
     */
    companion object : RussellTracker {
        @Volatile
        var tracker: RussellTracker = LogTracker
            private set

        fun install(tracker: RussellTracker) {
            this.tracker = tracker
        }

        override fun trackAction(category: String, name: String, params: Map<String, Any>) =
            tracker.trackAction(category, name, params)

        override fun trackPage(category: String, name: String, params: Map<String, Any>) =
            tracker.trackPage(category, name, params)
    }

    object LogTracker : RussellTracker {
        override fun trackAction(category: String, name: String, params: Map<String, Any>) {
            AppLog.w("RussellTracker", "{type = action, category = $category, name = $name, params = $params}")
        }

        override fun trackPage(category: String, name: String, params: Map<String, Any>) {
            AppLog.w("RussellTracker", "{type = page, category = $category, name = $name, params = $params}")
        }
    }
}
