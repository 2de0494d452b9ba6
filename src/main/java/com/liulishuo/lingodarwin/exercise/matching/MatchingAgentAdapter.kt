/*
 * Grades a matching answer and turns graded results into upload models. evaluate casts the answer
 * to OptionMatchingAnswer and marks it correct only when its pair map is complete and every pair
 * links equal indices. createTargets later wraps each OutputHelperModel's answer map and
 * correctness into an AnswerModel.
 */
package com.liulishuo.lingodarwin.exercise.matching

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.MatchingAnswer

class MatchingAgentAdapter(private val matchingData: MatchingData, holder: AgentHolder, config: ActivityConfig) : BaseOutputAgent(holder, config) {

    override fun evaluate(answer: Answer): AnswerResult<MatchingEntity.OptionMatchingAnswer> {
        ExerciseLogger.debug("MatchingFragment", "MatchingAgentAdapter onAnswered: " + answer)

        val optionAnswer = answer as MatchingEntity.OptionMatchingAnswer

        // Correct needs all three: a non-empty map, one entry per left item, and key == value for
        // every entry. With 3 left items, {0:0,1:1,2:2} is correct, while {0:0,1:2,2:1} and
        // {0:0,1:1} are not. The isEmpty check keeps an empty map incorrect even when leftItems is
        // empty.
        val isCorrect = (!optionAnswer.map.isEmpty()
                && optionAnswer.map.size == matchingData.leftItems.size
                && optionAnswer.map.all { it.key == it.value })

        return if (isCorrect) {
            AnswerResult.Correct(optionAnswer)
        } else {
            AnswerResult.Incorrect(optionAnswer)
        }
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        return outputHelperModels.map { model ->
            AnswerModel.create((model.answer.isTimeOut)).apply {
                // model.answer must be an OptionMatchingAnswer, or the cast throws.
                matching = MatchingAnswer(model.isCorrect, (model.answer as MatchingEntity.OptionMatchingAnswer).map)
            }
        }
    }
}
