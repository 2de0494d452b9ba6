/*
 * Receives activities chosen by a dispatcher; selection handling is optional, but update handling
 * must be implemented.
 */
package com.liulishuo.lingodarwin.dispatch

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData

interface DispatcherListener {
    fun onActivitySelected(activityData: ActivityData) {
    }

    fun onActivityUpdated(activityData: ActivityData)
}
