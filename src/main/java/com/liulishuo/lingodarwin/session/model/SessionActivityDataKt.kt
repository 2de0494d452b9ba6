/*
 * Extension helpers for session activities: one copies an ActivityData into a new
 * SessionActivityData, the other decides from the episode index and the activity type whether a
 * rejoinder is needed.
 */
package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.EpisodeType
import com.liulishuo.lingodarwin.session.util.SessionTypeUtils

/**
 * Only these seven fields are copied; any other SessionActivityData field keeps its no-argument
 * constructor default.
 */
fun ActivityData.toSessionActivityData(): SessionActivityData {
    return SessionActivityData().also {
        it.activityId = activityId
        it.activityType = activityType
        it.assets = assets
        it.config = config
        it.lesson = lesson
        it.indexInSession = indexInSession
        it.activityDataType = activityDataType
    }
}

fun SessionActivityData.isNeedRejoinder(): Boolean {
    return (this.index == EpisodeType.Enum.COMP.value || this.index == EpisodeType.Enum.PRACTICE.value) &&
        !SessionTypeUtils.isSpecialActivityType(this.activityType)
}
