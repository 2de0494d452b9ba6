/*
 * Grades answers to a bubble exercise and turns answered outputs into upload models. BubbleAgent
 * takes the correct words to be the texts of the stems flagged correct in its BubbleData. evaluate
 * compares a submitted WordStemAnswer against those words. createTargets maps each
 * OutputHelperModel to an AnswerModel whose multiChoiceQuestion7 entry lists every chosen word
 * with its own correctness. Both methods rebuild the correct list from the same data, so they
 * agree on which words count as right.
 */
package com.liulishuo.lingodarwin.exercise.bubble

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.MultiChoiceQuestion7Answer
import com.liulishuo.lingodarwin.exercise.base.entity.WordStemAnswer

class BubbleAgent(
    private val bubbleData: BubbleData,
    holder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    /**
     * An answer that is not a WordStemAnswer, or has null words, is graded Incorrect rather than
     * throwing.
     */
    override fun evaluate(answer: Answer): AnswerResult<*> {
        val correctAnswer = bubbleData.stems.filter { it.correct }.map { it.text }
        val result = (answer as? WordStemAnswer)
            ?.words
            ?.let {
                // correct only when the chosen words and the correct words form the same set
                val totalSize = it.toTypedArray().union(correctAnswer).size
                // With correct words [a, b]: choosing [a] gives a union of 2 against a size of 1,
                // so Incorrect; choosing [a, c] gives a union of 3, so Incorrect; choosing [b, a]
                // gives 2, 2 and 2, so Correct whatever the order.
                if (totalSize == it.size && totalSize == correctAnswer.size) {
                    AnswerResult.Correct(Unit)
                } else {
                    AnswerResult.Incorrect(Unit)
                }
            } ?: AnswerResult.Incorrect(Unit)

        ExerciseLogger.debug("BubbleFragment", "onAnswered: %s", result)
        return result
    }

    /**
     * Produces one AnswerModel per output and keeps its timeout flag; when the output's answer is
     * not a WordStemAnswer, the MultiChoiceQuestion7Answer is attached without answers or correct
     * being assigned here.
     */
    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val correctAnswer = bubbleData.stems.filter { it.correct }.map { it.text }
        return outputHelperModels.map {
            AnswerModel.create(it.answer.isTimeOut).apply {
                this.multiChoiceQuestion7 = MultiChoiceQuestion7Answer().apply {
                    (it.answer as? WordStemAnswer)?.let { result ->
                        this.answers = result.words.map { text ->
                            AnswerDetail().apply {
                                // Each chosen word is marked on its own, so a partly right
                                // selection still records which words were right. The overall flag
                                // below comes from the grading already held in isCorrect.
                                this.correct = correctAnswer.contains(text)
                                this.text = text
                            }
                        }
                        this.correct = it.isCorrect
                    }
                }
            }
        }.also {
            ExerciseLogger.debug("BubbleFragment", "prepareOutput $it,outputHelperModels:$outputHelperModels")
        }
    }
}
