/*
 * Adds the session-level callbacks that SessionDispatcher calls: one when the session finishes and
 * one per AnswerModel answer.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.dispatch.DispatcherListener
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel

interface SessionDispatcherListener : DispatcherListener {
    fun onSessionFinished()
    fun onAnswer(answer: AnswerModel)
}
