/*
 * Holds one multiple-choice quiz message and the per-option view state built from it. setQuestion
 * must come first: it stores the MCT and makes one OptionState per option with ratio -1, and
 * applyFeedback then writes each option's answer ratio by position. Before setQuestion,
 * optionStates and correctIndexes are empty and timestamp is 0.
 */
package com.liulishuo.overlord.live.data.quiz.question

import com.liulishuo.overlord.live.data.message.BaseLiveMessage
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent.MCT
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent.MCTFeedback
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent.MCTOption
import kotlin.math.roundToInt

class QuizQuestion : BaseLiveMessage() {

    private var question: MCT? = null
    private var feedback: MCTFeedback? = null

    private var optionStatesField: List<OptionState>? = null
    val optionStates: List<OptionState>
        get() = optionStatesField ?: emptyList()

    val timestamp: Long
        get() = question?.timestamp_usec ?: 0

    val questionId: Long?
        get() = question?.id

    /**
     * Positions of options whose correct flag is true, where a null flag counts as not correct.
     * Example: flags [false, true, null, true] give [1, 3].
     */
    val correctIndexes: List<Int>
        get() {
            val currentOptionStates = optionStatesField

            if (currentOptionStates.isNullOrEmpty()) return emptyList()

            val indexList = mutableListOf<Int>()
            currentOptionStates.forEachIndexed { index, s ->
                if (s.option.correct == true) {
                    indexList.add(index)
                }
            }

            return indexList
        }

    fun setQuestion(mctQuestionMsg: MCT) {
        question = mctQuestionMsg
        // A ratio of -1 marks that no feedback has come yet, so percentText stays empty until
        // applyFeedback runs.
        optionStatesField = mctQuestionMsg.options.map {
            OptionState(it, -1f)
        }
    }

    fun applyFeedback(mctQuestionFeedbackMsg: MCTFeedback) {
        feedback = mctQuestionFeedbackMsg
        // Ratios are matched by index. A missing feedback option or a null ratio sets that option
        // to 0. Does nothing if setQuestion was never called.
        optionStatesField?.forEachIndexed { index, optionState ->
            optionState.ratio = mctQuestionFeedbackMsg.options?.getOrNull(index)?.ratio ?: 0f
        }
    }

    class OptionState(
        val option: MCTOption,
        var ratio: Float
    ) {

        val progress: Int
            get() {
                // Example: ratio 0.256 gives 26.
                return (ratio * 100).roundToInt()
            }

        /** Empty while no feedback ratio is known (negative ratio). */
        val percentText: String
            get() {
                return if (ratio < 0) "" else {
                    "${progress}%"
                }
            }

        var selected: Boolean = false

    }
}
