/*
 * Carries what a segment callback needs to present one dispatched activity: its position among
 * activitySize activities, the finish event id, lesson type, optional trigger meta, and practiced
 * and user-triggered flags.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.LessonType

data class DispatchArgs(val activity: Activity,
                        val finishActivityEventId: String,
                        val dispatchingActivityIndex: Int,
                        val activitySize: Int,
                        val lessonType: LessonType.Enum = LessonType.Enum.INVALID,
                        val triggerMeta: EpisodicActivitiesResponse.TriggerMetaInfo? = null,
                        val practiced: Boolean = false,
                        val triggerByUser: Boolean = false)
