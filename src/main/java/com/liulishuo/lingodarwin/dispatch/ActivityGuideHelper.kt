package com.liulishuo.lingodarwin.dispatch

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData

fun updateGuideFlags(activityList: Collection<ActivityData>) {
    // Flags are reset first so that only the first activity of each type ends up needing a guide,
    // whatever was set earlier.
    activityList.forEach { it.config.needGuide = false }

    // Only the first activity of each type shows its guide.
    ActivityData.ActivityDataType.values().forEach {
        activityList.firstOrNull { activity ->
            activity.activityDataType == it
        }?.config?.needGuide = true
    }
}

fun checkActivities(activityList: Collection<ActivityData>) {
}
