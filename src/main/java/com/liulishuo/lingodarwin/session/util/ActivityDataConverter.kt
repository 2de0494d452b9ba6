/*
 * Converts a proto Activity into SessionActivityData: the base ActivityDataMapper builds the
 * shared ActivityData, which is converted and then given session fields read from the proto, such
 * as episode type as index, notes, absolute session index as totalCount, updater and both
 * rejoinder lists. Overriding map routes every base map call through this conversion, and
 * onDataMapDone throws when the episode type is missing or UNKNOWN.
 */
package com.liulishuo.lingodarwin.session.util

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.getActivityNote
import com.liulishuo.lingodarwin.exercise.base.data.getRejoinder1List
import com.liulishuo.lingodarwin.exercise.base.data.getRejoinder2List
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.EpisodeType
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataMapper
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.model.toSessionActivityData

object ActivityDataConverter : ActivityDataMapper() {

    override fun map(activity: Activity): ActivityData? = mapToSessionActivityData(activity)

    fun mapToSessionActivityData(activity: Activity): SessionActivityData? {
        // Must call super.map: map is overridden to call this function, so calling map here would
        // recurse without end.
        val activityData: ActivityData? = super.map(activity)
        return activityData?.toSessionActivityData()?.apply {
            index = activity.getEpisodeTypeValueOrDefault()
            activityNotes = activity.getActivityNote()
            totalCount = activity.suggested_metadata.getAbsIndexInSession()
            stateUpdater = activity.suggested_metadata.updater
            rejoinders = activity.getRejoinder1List()
            rejoinderHistory = activity.getRejoinder2List()
        }
    }

    override fun onDataMapDone(activity: Activity) {
        super.onDataMapDone(activity)

        if (activity.getEpisodeTypeValueOrDefault() == EpisodeType.Enum.UNKNOWN.value) {
            throw IllegalArgumentException("UNKNOWN episode type,activityId:${activity.id}")
        }
    }

}
