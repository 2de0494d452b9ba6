/*
 * Read-only accessors over an activity's optional metadata that return an empty list instead of
 * null when notes or rejoinder groups are missing.
 */
package com.liulishuo.lingodarwin.exercise.base.data

import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityNote
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem

val Activity.activityNote: MutableList<ActivityNote>
    get() {
        return this.metadata?.note ?: mutableListOf()
    }

val Activity.rejoinder1List: List<RejoinderItem>
    get() {
        val rejoinders = this.metadata?.rejoinders
        // The first group's items are returned only when at least two groups exist, so one group
        // gives an empty list.
        return if (rejoinders == null || rejoinders.size < 2) {
            mutableListOf()
        } else {
            rejoinders[0].items.takeIf { it != null && it.isNotEmpty() } ?: mutableListOf()
        }
    }

val Activity.rejoinder2List: List<RejoinderItem>
    get() {
        val rejoinders = this.metadata?.rejoinders
        // With no second group, this falls back to the first group's items, so one group serves
        // here alone.
        return rejoinders?.getOrNull(1)?.items ?: rejoinders?.getOrNull(0)?.items ?: mutableListOf()
    }
