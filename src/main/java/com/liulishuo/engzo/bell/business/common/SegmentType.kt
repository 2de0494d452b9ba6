package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * Only PRE_QUIZ and POST_QUIZ count as quizzes.
 */
fun SegmentType.Type.isQuiz(): Boolean = this in arrayOf(
        SegmentType.Type.PRE_QUIZ,
        SegmentType.Type.POST_QUIZ
)

/** [isQuiz] as the activity data builders call it. */
@JvmName("isQuizSegment")
fun isQuiz(segmentType: SegmentType.Type): Boolean = segmentType.isQuiz()
