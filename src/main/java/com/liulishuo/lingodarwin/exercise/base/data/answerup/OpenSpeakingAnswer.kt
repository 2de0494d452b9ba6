/*
 * Answer extending Answer.AnswerBase that records where its audio is stored; correct defaults to
 * true when omitted.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.cccore.answer.Answer

data class OpenSpeakingAnswer(val storage: AudioStorage,
                              val correct: Boolean = true):
        DWRetrofitable,
        Answer.AnswerBase()
