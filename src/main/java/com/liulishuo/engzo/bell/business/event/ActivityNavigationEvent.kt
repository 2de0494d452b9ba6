package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

/**
 * The direction comes from type; shouldReport (set by the user's own clicks) stays false unless
 * the caller passes true.
 */
class ActivityNavigationEvent(val type: Type, val shouldReport: Boolean = false) : Task("bell.activity.navigation.event") {

    enum class Type {
        FORWARD,
        BACKWARD
    }

    companion object
}
