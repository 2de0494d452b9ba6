/*
 * Carries the stems a learner picked in an error-hunting exercise, together with whether the
 * answer timed out.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.data.proto.ErrorHunting

data class ErrorHuntingAgentAnswer(
        val selected: List<ErrorHunting.Stem>,
        override var isTimeOut: Boolean = false
) : Answer.AnswerBase(isTimeOut)
