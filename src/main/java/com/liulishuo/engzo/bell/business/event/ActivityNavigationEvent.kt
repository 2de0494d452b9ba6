package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

/**
 * The direction comes from type; keepStack stays false unless the caller passes true.
 */
class ActivityNavigationEvent(val type: Type, val keepStack: Boolean = false) : Task("bell.activity.navigation.event") {

    enum class Type {
        FORWARD,
        BACKWARD
    }

    companion object
}
