/*
 * Builds the per-activity result entities of the next-request model and logs each one under the
 * PtResult tag. Each builder copies the activity's resource id and numeric type, then records a
 * single attempt. Timeouts score 0 with the attempt flag true. A correctness answer becomes 100 or
 * 0. Raw scores pass through, with score2 added only for OR and SR lessons. The JvmName keeps the
 * Java facade class name fixed.
 */
@file:JvmName("PtResultsKt")

package com.liulishuo.overlord.corecourse.pt

import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.model.PTNextRequestModel
import com.liulishuo.overlord.corecourse.model.PbLesson

/**
 * Timeouts and wrong answers share the score 0; only the boolean argument of addAttempt tells them
 * apart.
 */
private const val SCORE_TIMEOUT = 0

private const val SCORE_WRONG = 0

private const val SCORE_CORRECT = 100

private const val TAG = "PtResult"

fun timeoutResult(pb: PbLesson.PBPlacementTestActivity): PTNextRequestModel.ActivityResultsEntity {
    val aid = pb.activity.resourceId
    CoreCourseLogger.logInfo(TAG, "timeout: %s", aid)
    return PTNextRequestModel.ActivityResultsEntity().apply {
        activityId = aid
        activityType = pb.activity.type.number
        addAttempt(SCORE_TIMEOUT, true)
    }
}

fun correctnessResult(pb: PbLesson.PBPlacementTestActivity,
                      correct: Boolean): PTNextRequestModel.ActivityResultsEntity {
    val aid = pb.activity.resourceId
    CoreCourseLogger.logInfo(TAG, "correctness: %B %s", correct, aid)
    return PTNextRequestModel.ActivityResultsEntity().apply {
        activityId = aid
        activityType = pb.activity.type.number
        addAttempt(if (correct) SCORE_CORRECT else SCORE_WRONG, false)
    }
}

fun scoreResult(pb: PbLesson.PBPlacementTestActivity,
                lessonType: CCKey.LessonType,
                score: Int,
                score2: Int,
                timeout: Boolean): PTNextRequestModel.ActivityResultsEntity {
    val aid = pb.activity.resourceId
    CoreCourseLogger.logInfo(TAG, "score: %d %d %B %s", score, score2, timeout, aid)
    return PTNextRequestModel.ActivityResultsEntity().apply {
        activityId = aid
        activityType = pb.activity.type.number
        // Example: an SR activity with score 80 and score2 60 records addAttempt(80, false, 60),
        // while other lesson types drop score2. The timeout parameter is only logged and is never
        // passed to the attempt.
        when (lessonType) {
            CCKey.LessonType.OR, CCKey.LessonType.SR ->
                addAttempt(score, false, score2)
            else ->
                addAttempt(score, false)
        }
    }
}
