/*
 * Converts the outcome of a yes/no match exercise into answer models for upload and grades a
 * submitted answer against the expected boolean held in MatchData. createTargets maps each
 * OutputHelperModel, in order, to an AnswerModel built from its timeout flag. It fills the audio
 * matching field or the bool matching field depending on isAudio. evaluate compares a match answer
 * with data.answer and wraps a result that MatchStrategyFactory builds from the user's own answer.
 * Both methods log what they produce under the MatchFragment tag.
 */
package com.liulishuo.lingodarwin.exercise.match

import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioMatchingAnswer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.BoolMatchingAnswer

@VisibleForTesting
class MatchAgent(private val data: MatchData, holder: AgentHolder, config: ActivityConfig, private val isAudio: Boolean) : BaseOutputAgent(holder, config) {

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> =
            mutableListOf<Any>().also { models ->
                outputHelperModels.mapTo(models) { model ->
                    AnswerModel.create(model.answer.isTimeOut).also { answerModel ->
                        if (model.answer is Answer.MatchAnswer) {
                            // Only MatchAnswer outputs get a matching payload; any other answer
                            // kind leaves both fields unset, so the model carries only what
                            // AnswerModel.create set from the timeout flag.
                            if (isAudio) {
                                answerModel.audioMatching = AudioMatchingAnswer().apply {
                                    correct = model.isCorrect
                                    answer = (model.answer as Answer.MatchAnswer).matchAnswer
                                }
                            } else {
                                answerModel.boolMatching = BoolMatchingAnswer().apply {
                                    correct = model.isCorrect
                                    answer = (model.answer as Answer.MatchAnswer).matchAnswer
                                }
                            }
                        }
                    }
                }
            }.also { answerModels ->
                ExerciseLogger.log("MatchFragment", "prepareOutput: $answerModels,outputHelperModels:$outputHelperModels")
            }

    override fun evaluate(answer: Answer): AnswerResult<*> =
            when (answer) {
                is Answer.MatchAnswer -> {
                    // Correctness is plain boolean equality with data.answer. For example, if the
                    // expected answer is true and the user answers false, the result is Incorrect,
                    // and its strategy is still built from the user's false, not from the expected
                    // true.
                    if (data.answer == answer.matchAnswer) AnswerResult.Correct(MatchStrategyFactory.create(answer.matchAnswer)) else AnswerResult.Incorrect(MatchStrategyFactory.create(answer.matchAnswer))
                }
                else -> {
                    // Any non-match answer, such as the empty answer sent by a forced submit, is
                    // graded Incorrect with a Negative result.
                    AnswerResult.Incorrect(MatchResult.Negative())
                }
            }.also { answerResult ->
                ExerciseLogger.log("MatchFragment", "onAnswered: %s", answerResult)
            }
}
