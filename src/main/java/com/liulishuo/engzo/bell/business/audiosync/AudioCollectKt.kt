/*
 * Helpers for user-audio collection: map a course activity type to its data-event type, and decide
 * from record metadata whether audio can be collected.
 */
package com.liulishuo.engzo.bell.business.audiosync

import com.liulishuo.engzo.bell.business.common.ActivitiesDispatcher
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

/**
 * Throws IllegalStateException when the dispatcher has no entry for this type or that entry's
 * mapping is null.
 */
fun ActivityType.Enum.convertToDataEventPackage(): com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType.Enum =
        ActivitiesDispatcher.getActivityArgs()[this]?.convertToDataEvent
                ?: throw IllegalStateException("unknown activity type: $this")

fun RecordMeta.canCollectUserAudio(): Boolean = lessonId != null && audioId != null
