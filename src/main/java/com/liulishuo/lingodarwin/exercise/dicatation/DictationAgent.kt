/*
 * Turns the learner's filled-in dictation sentences into graded, formatted feedback and into
 * upload records. Answers arrive through checkAnswer and wait in pendingAnswers until evaluate
 * grades them all at once with buildResultFeedback. buildResultFeedback renders each sentence as
 * font-tagged markup and marks it right only when every blank is right. Each evaluation is kept in
 * answerRecords, which createTargets later converts into AnswerModel objects. Page changes map
 * back to a sentence index so the processor replays that sentence's audio.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DictationAnswer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.NestedAnswerDetail
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceFillAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.view.TextResultFeedbackView

/**
 * 听写题数据处理Agent
 */
class DictationAgent(
    private val processor: DictationProcessor,
    private val data: DictationData,
    holder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    /**
     * A typed word ending in one of these characters has that character split off, so it is drawn
     * in the same color as label text rather than in the result color.
     */
    private val punctuationChars = setOf('.', '?', '!', ':', ',')

    /**
     * Holds the answers gathered since the last evaluate; evaluate reads this list and then clears
     * it.
     */
    private val pendingAnswers = arrayListOf<Answer>()

    // 最后的处理结果
    private val answerRecords = arrayListOf<AnswerListWithCorrect>()

    /**
     * Pages are counted as sentence count minus one, so onStateChange can map a page index back to
     * a sentence from the end.
     */
    override fun getPriority(): Int = data.sentenceList.size - 1

    /**
     * Queues the answer for the next evaluate and returns true only while the processor does not
     * report completion.
     */
    override fun checkAnswer(answer: Answer): Boolean {
        ExerciseLogger.log(TAG, "dispatchAnswered $answer")
        pendingAnswers.add(answer)
        return !processor.isComplete()
    }

    /**
     * Grades every queued answer rather than the argument. Only VacanciesAnswer entries are
     * graded, but every queued answer goes into the stored record.
     */
    override fun evaluate(answer: Answer): AnswerResult<List<TextResultFeedbackView.ResultItem>> {
        val answerList = pendingAnswers.filterIsInstance<VacanciesAnswer>()
        val feedback = buildResultFeedback(answerList)
        // The list is copied because pendingAnswers is cleared on the next line.
        answerRecords.add(AnswerListWithCorrect(arrayListOf(*pendingAnswers.toTypedArray()), feedback is AnswerResult.Correct<*>))
        pendingAnswers.clear()
        ExerciseLogger.log(TAG, "onAnsweredResult $feedback")
        return feedback
    }

    /**
     * Fixed label text uses the same color value that the input formatters give to split-off
     * punctuation.
     */
    @VisibleForTesting
    fun formatStem(stem: SentenceFillAnswer.Stem.LabelStem): String {
        return "<font color=\"-16777216\"><![CDATA[${stem.text}]]></font>"
    }

    /**
     * For an input of "cat.", "cat" gets the correct-answer color and "." gets the label color.
     * Input without trailing punctuation is wrapped whole.
     */
    private fun formatCorrectInput(input: SentenceFillAnswer.Stem.CheckedStem): String {
        return if (punctuationChars.contains(input.input.last())) {
            """
                <font color="-16711936"><![CDATA[${input.input.dropLast(1)}]]></font>
                <font color="-16777216"><![CDATA[${input.input.last()}]]></font>
            """.trimIndent()
        } else {
            """<font color="-16711936"><![CDATA[${input.input}]]></font>"""
        }
    }

    private fun formatWrongInput(input: SentenceFillAnswer.Stem.CheckedStem): String {
        return when {
            // The empty case is tested first, so last() below only runs on non-empty input. An
            // empty blank shows " ? " in the wrong-answer color.
            TextUtils.isEmpty(input.input) -> """<font color="-65536"> ? </font>"""
            punctuationChars.contains(input.input.last()) -> {
                """
                    <font color="-65536"><![CDATA[${input.input.dropLast(1)}]]></font>
                    <font color="-16777216"><![CDATA[${input.input.last()}]]></font>
                """.trimIndent()
            }
            else -> """<font color="-65536"><![CDATA[${input.input}]]></font>"""
        }
    }

    @VisibleForTesting
    fun buildResultFeedback(answers: List<VacanciesAnswer>): AnswerResult<List<TextResultFeedbackView.ResultItem>> {
        // With 3 sentences the threshold is ceil(1.5) = 2, so 2 fully right sentences give Correct
        // and 1 gives Incorrect. With an empty list the threshold is 0, so the result is Correct.
        var rightCount = 0
        val result = answers.map {
            val sb = StringBuilder()
            var allCorrect = true
            for (item in it.sentenceFillAnswer.stems) {
                // Stems are joined with single spaces, and no space comes before the first stem.
                if (sb.isNotEmpty()) {
                    sb.append(" ")
                }
                when (item) {
                    is SentenceFillAnswer.Stem.LabelStem -> {
                        sb.append(formatStem(item))
                    }
                    is SentenceFillAnswer.Stem.CheckedStem -> {
                        // Label stems never affect allCorrect, but a single wrong blank marks the
                        // whole sentence wrong.
                        if (item.correct()) {
                            sb.append(formatCorrectInput(item))
                        } else {
                            sb.append(formatWrongInput(item))
                            allCorrect = false
                        }
                    }
                }
            }
            if (allCorrect) {
                rightCount++
            }
            TextResultFeedbackView.ResultItem(sb.toString(), allCorrect)
        }
        // correct when at least half of the sentences are fully right
        return if (rightCount >= Math.ceil(answers.size / 2.00)) {
            AnswerResult.Correct(result)
        } else {
            AnswerResult.Incorrect(result)
        }
    }

    /**
     * Builds one AnswerModel per evaluate call, in the same order. Each model is flagged as timed
     * out when any answer in that record timed out.
     */
    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val result = answerRecords.map { answerRecord ->
            val hasTimeOut = answerRecord.list.any { it.isTimeOut }
            val answer = AnswerModel.create(hasTimeOut)
            val dictationAnswer = DictationAnswer()
            dictationAnswer.answers = answerRecord.list.map {
                // Only the blanks the learner filled are uploaded; label stems are dropped.
                val inputList = (it as VacanciesAnswer).sentenceFillAnswer.stems.filterIsInstance<SentenceFillAnswer.Stem.CheckedStem>()
                val answerDetails = inputList.map { input ->
                    AnswerDetail(input.input, input.correct())
                }
                NestedAnswerDetail(answerDetails)
            }
            dictationAnswer.correct = answerRecord.correct
            answer.dictation = dictationAnswer
            answer
        }
        ExerciseLogger.log(TAG, "prepareOutput $result,outputHelperModels:$outputHelperModels")
        return result
    }

    override fun onStateChange(index: Int) {
        super.onStateChange(index)
        // With 3 sentences the priority is 2, so index 0 plays sentence 2 and index 2 plays
        // sentence 0.
        val i = getPriority() - index
        processor.playSentence(i)
    }

    companion object {
        private const val TAG = "DictationFragment"
    }

    data class AnswerListWithCorrect(val list: ArrayList<Answer>, val correct: Boolean)
}
