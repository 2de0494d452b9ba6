/*
 * Scores word-fragment exercises and builds the answer records for upload. The evaluate method
 * joins the learner's fragments into one string and compares it with the expected answer from
 * WordFragmentsData. The createTargets method turns each output helper model into an AnswerModel
 * that carries a WordFragmentsAnswer. Both steps log their result for debugging.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.WordFragmentsAnswer

class WordFragmentAgent(private val wordFragmentsData: WordFragmentsData, holder: AgentHolder, config: ActivityConfig) : BaseOutputAgent(holder, config) {

  /**
   * Joins the fragments in order with no separator, so ["ap", "ple"] becomes "apple", which
   * matches an answer of "apple". An empty list becomes "" rather than failing in reduce. Any
   * answer that is not a string list is Incorrect and carries the expected answer, not the
   * learner's input.
   */
  override fun evaluate(answer: Answer): AnswerResult<*> {
    val result = when (answer) {
      is Answer.StringListAnswer -> {
        (answer.stringList.takeIf { it.isNotEmpty() }?.reduce { acc, s -> acc + s } ?: "").let {
          if (it == wordFragmentsData.answer) {
            AnswerResult.Correct(it)
          } else {
            AnswerResult.Incorrect(it)
          }
        }
      }
      else -> AnswerResult.Incorrect(wordFragmentsData.answer)
    }
    ExerciseLogger.debug("WordFragment", "onAnswered: %s", result)
    return result
  }

  /**
   * Returning true makes the base agent call createTargets for output.
   */
  override fun hasOutputChain(): Boolean = true

  /**
   * Produces one AnswerModel per helper model, in the same order. If a model's answer is not a
   * string list, its WordFragmentsAnswer keeps default values.
   */
  override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
    val arrayList = outputHelperModels.map { outputHelperModel ->
      AnswerModel.create(outputHelperModel.answer.isTimeOut).apply {
        wordFragments = WordFragmentsAnswer().apply {
          (outputHelperModel.answer as? Answer.StringListAnswer)?.let {
            fragment = it.stringList
            correct = outputHelperModel.isCorrect
            isTimeout = it.isTimeOut
          }
        }
      }
    }
    ExerciseLogger.debug("WordFragment", "prepareOutput:$arrayList，outputHelperModels:$outputHelperModels")
    return arrayList
  }
}
