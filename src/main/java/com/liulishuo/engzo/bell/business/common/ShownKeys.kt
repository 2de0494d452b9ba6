package com.liulishuo.engzo.bell.business.common

/**
 * Keys of the "already shown / already studied" flags kept in BellPreferences, one key per
 * activity id (or per report timestamp).
 */
enum class ShownKeys(private val prefix: String) {
    /** The mp teaching video's narration was heard to its end. */
    BELL_MP_TEACHING_VIDEO_STUDIED("bell_mp_teaching_video_studied"),
    /** The teaching video of an activity was played. */
    BELL_TEACHING_VIDEO_STUDIED("bell_teaching_video_studied"),
    /** Phoneme practice's presentation video ended before the user quit: the next run skips it. */
    BELL_SKIP_PRESENTATION_VIDEO("bell_skip_presentation_video"),
    /** A stage quiz report was opened from the study plan. */
    BELL_STAGE_QUIZ_REPORT_SHOWN("bell_stage_quiz_report_shown");

    fun keyFor(id: Any): String = "${prefix}_$id"

    companion object {
        fun forActivity(activityId: String): String = BELL_TEACHING_VIDEO_STUDIED.keyFor(activityId)

        fun keyOf(activityId: String): String = BELL_SKIP_PRESENTATION_VIDEO.keyFor(activityId)

        fun stageQuizReportKey(timestamp: Long): String = BELL_STAGE_QUIZ_REPORT_SHOWN.keyFor(timestamp)

        /** The study plan's report item writes the key that its dispatcher reads. */
        fun quizReportKey(timestamp: Long): String = stageQuizReportKey(timestamp)
    }
}
