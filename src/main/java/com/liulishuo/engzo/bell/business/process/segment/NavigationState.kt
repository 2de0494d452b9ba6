/*
 * Tracks the current position in a list of activities with their trigger metadata, and turns a
 * global A/B test gate on when the index is set to the last activity and off for any other index.
 */
package com.liulishuo.engzo.bell.business.process.segment

import com.liulishuo.engzo.bell.business.common.BellAbTestGate
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse

class NavigationState {

    var currentIndex = -1
        set(value) {
            field = value
            // The list is checked only when the index is assigned; with an empty list lastIndex is
            // -1, so assigning -1 turns the gate on.
            if (value == activities.lastIndex) {
                // last activity
                BellAbTestGate.abTestEnabled = true
            } else {
                BellAbTestGate.abTestEnabled = false
            }
        }

    val activities = ArrayList<Activity>()
    val triggerMetaInfos = mutableListOf<EpisodicActivitiesResponse.TriggerMetaInfo?>()

    fun hasNextActivity(): Boolean {
        // With three activities, index 1 has a next one and index 2 does not.
        return currentIndex < activities.size - 1
    }

    fun hasPreviousActivity(): Boolean {
        return currentIndex >= 1
    }

    fun reset() {
        currentIndex = -1
        activities.clear()
        triggerMetaInfos.clear()
    }

    companion object
}
