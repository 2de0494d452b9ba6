/*
 * Builds an ActivityData from a decoded Activity. It reads the presentation kind from the
 * activity's content and passes the activity and its asset map to that kind's parser. Each
 * supported kind pairs the parsed payload with a matching ActivityDataType. Any other kind throws
 * an exception.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresActivity
import com.liulishuo.lingodarwin.exercise.present.PresentVideoLessonData
import com.liulishuo.lingodarwin.exercise.present.data.PresentPicLessonData
import com.liulishuo.lingodarwin.exercise.present.dialogue.PresentDialogueData
import com.liulishuo.lingodarwin.exercise.present.reading.PresentReadingData
import com.liulishuo.lingodarwin.exercise.present.textteaching.PresentTextTeachingData

class ActivityDataFactory2 {
    companion object {
        @Suppress("ComplexMethod", "LongMethod")
        fun createActivityData(activity: Activity, assetMap: Map<String, Asset>): ActivityData {
            // A missing content or presentation block falls back to UNKNOWN, so such activities
            // reach the else branch instead of carrying a null kind.
            val kind = activity.content?.darwin_presentation?.kind ?: PresActivity.Kind.UNKNOWN
            // Unsupported kinds, UNKNOWN included, throw NotSupportActivityException with the
            // activity id and type name, each written as "null" when absent.
            return when (kind) {
                PresActivity.Kind.READING ->
                    ActivityData(
                        PresentReadingData.parseFromActivity(activity, assetMap),
                        ActivityData.ActivityDataType.PRESENT_READING
                    )
                PresActivity.Kind.VIDEO ->
                    ActivityData(
                        PresentVideoLessonData.fromActivity(activity, assetMap),
                        ActivityData.ActivityDataType.PRESENT_VIDEO
                    )
                // The AUDIO kind is parsed as picture-lesson data and tagged PRESENT_PIC.
                PresActivity.Kind.AUDIO ->
                    ActivityData(
                        PresentPicLessonData.create(activity, assetMap),
                        ActivityData.ActivityDataType.PRESENT_PIC
                    )
                PresActivity.Kind.DIALOGUE_PLAY ->
                    ActivityData(
                        PresentDialogueData.createDialogueData(activity, assetMap),
                        ActivityData.ActivityDataType.PRESENT_DIALOGUE
                    )
                PresActivity.Kind.TEXT_TEACHING ->
                    ActivityData(
                        PresentTextTeachingData.parseFromActivity(activity, assetMap),
                        ActivityData.ActivityDataType.TEXT_TEACHING
                    )
                else ->
                    throw NotSupportActivityException(activity.id?.toString() ?: "null", activity.type?.name ?: "null")
            }
        }
    }
}
