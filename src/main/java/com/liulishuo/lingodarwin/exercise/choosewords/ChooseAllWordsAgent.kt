/*
 * Judges a word-stem answer against the stems marked correct, and turns each output model into an
 * AnswerModel for upload that records per-word correctness. evaluate and createTargets both build
 * the correct-word list from data.stems in the same way. createTargets takes overall correctness
 * from the output model instead of evaluating again.
 */
package com.liulishuo.lingodarwin.exercise.choosewords

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.ChooseAllWordsAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.WordStemAnswer

class ChooseAllWordsAgent(
    private val data: ChooseAllWordsData,
    holder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    override fun evaluate(answer: Answer): AnswerResult<*> = when (answer) {
        is WordStemAnswer -> {
            val correctWords = data.stems.filter { it.correct }.map { it.text }
            // Correct only when the chosen words are exactly the set of correct words
            val union = answer.words.union(correctWords)
            // The union is a Set, so take correct words {a,b}: choosing [a,b] gives 2, 2 and 2,
            // which is Correct. Choosing [a] gives 2 against 1, and [a,c] gives 3, both Incorrect.
            // A repeated choice such as [a,a,b] gives 2 against 3, also Incorrect.
            if (union.size == answer.words.size && union.size == correctWords.size)
                AnswerResult.Correct(Unit)
            else
                AnswerResult.Incorrect(Unit)
        }
        else -> AnswerResult.Incorrect(Unit)
    }.also {
        // also logs the result and hands it back unchanged.
        ExerciseLogger.debug(TAG, "onAnswered: %s", it)
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val correctWords = data.stems.filter { it.correct }.map { it.text }
        return outputHelperModels
            .map {
                // Each model is created with the answer's timeout flag, whatever the answer type.
                AnswerModel.create(it.answer.isTimeOut).apply {
                    chooseAllWords = ChooseAllWordsAnswer().apply {
                        val answer = it.answer
                        // For an answer that is not a WordStemAnswer, chooseAllWords is left with
                        // its defaults and no answers or correct set.
                        if (answer is WordStemAnswer) {
                            answers = answer.words
                                .map { text ->
                                    AnswerDetail().apply {
                                        // Each chosen word is marked on its own by whether it is
                                        // among the correct words, so a partly right answer still
                                        // shows which picks were right.
                                        correct = correctWords.contains(text)
                                        this.text = text
                                    }
                                }
                            // The overall flag is copied from the output model.
                            correct = it.isCorrect
                        }
                    }
                }
            }
            .also {
                ExerciseLogger.debug(TAG, "prepareOutput ${it},outputHelperModels:${outputHelperModels}")
            }
    }

    companion object {
        private const val TAG = "ChooseAllWordsFragment"
    }
}
