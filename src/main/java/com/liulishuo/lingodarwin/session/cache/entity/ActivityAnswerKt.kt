/*
 * Converts between the exercise layer's AnswerModel and the stored ActivityAnswer row. Saving
 * turns the nested answer into a JSON string with nestedAnswerJson. Loading builds a fresh model
 * from the timeout flag and passes that string back through dispatchJsonToAnswer, so both
 * directions must agree on the JSON format.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import android.text.TextUtils
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.dispatchJsonToAnswer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.nestedAnswerJson
import com.liulishuo.lingodarwin.session.SessionLogger

/**
 * Id 0 lets Room autogenerate the key on insert. uploaded and activityCategory are not copied and
 * keep false and 0.
 */
fun AnswerModel.toActivityAnswer(performanceId: Long): ActivityAnswer = ActivityAnswer(0).apply {
    this.performanceId = performanceId
    this.activityType = this@toActivityAnswer.activityType
    this.sessionId = this@toActivityAnswer.sessionId
    this.groupId = this@toActivityAnswer.groupId
    this.isTimeout = this@toActivityAnswer.isTimeout
    this.activityId = this@toActivityAnswer.activityId
    this.indexInSession = this@toActivityAnswer.indexInSession
    this.nestedAnswer = this@toActivityAnswer.nestedAnswerJson()
    this.timestampUsec = this@toActivityAnswer.timestampUsec

    // TextUtils.isEmpty treats null and empty the same way. The row is still returned, and only a
    // debug log records the missing answer.
    if (TextUtils.isEmpty(this.nestedAnswer)) {
        SessionLogger.logDebug("ClozeFragment", "nestedAnswer is null,answerModel:${this@toActivityAnswer}")
    }
}

fun ActivityAnswer.toAnswerModel(): AnswerModel =
    AnswerModel.create(this.isTimeout).apply {
        this.sessionId = this@toAnswerModel.sessionId
        this.activityType = this@toAnswerModel.activityType
        this.groupId = this@toAnswerModel.groupId
        this.activityId = this@toAnswerModel.activityId
        this.indexInSession = this@toAnswerModel.indexInSession
        this.timestampUsec = this@toAnswerModel.timestampUsec
        this.dispatchJsonToAnswer(this@toAnswerModel.nestedAnswer)
    }
