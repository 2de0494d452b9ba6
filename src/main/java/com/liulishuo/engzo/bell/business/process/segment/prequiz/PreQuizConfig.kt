package com.liulishuo.engzo.bell.business.process.segment.prequiz

import com.liulishuo.engzo.bell.business.model.PreQuizReplaceLessonData

/**
 * Shared by the pre-quiz result's segments: the activities segment stores the server's answer on
 * replacing the lesson, the result segment reads it; null when the check failed.
 */
class PreQuizConfig {
    var replaceLessonData: PreQuizReplaceLessonData? = null
}
