/*
 * Pairs the learner's text with the score result returned for it, and this is what the agents use
 * to judge and upload the answer.
 */
package com.liulishuo.lingodarwin.exercise.translate

import com.liulishuo.lingodarwin.cccore.answer.Answer.AnswerBase
import com.liulishuo.lingodarwin.exercise.translate.score.TranslateScoreResult

class TranslateProcessedAnswer(val answer: String, val translateScoreResult: TranslateScoreResult) : AnswerBase()
