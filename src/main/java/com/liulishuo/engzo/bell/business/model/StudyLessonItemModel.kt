/*
 * Pairs a LessonInfo with three flags; isLearning alone is a var and can change after
 * construction.
 */
package com.liulishuo.engzo.bell.business.model

import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo

import java.io.Serializable

data class StudyLessonItemModel(val lessonInfo: LessonInfo,
                                val hasLearned: Boolean,
                                var isLearning: Boolean,
                                val isReview: Boolean): Serializable
