/*
 * Grades a choice question with one right answer.
 */
package com.liulishuo.engzo.bell.business.process.activity.mct

import com.liulishuo.engzo.bell.business.fragment.BellMctView
import com.liulishuo.engzo.bell.business.model.activitydata.Answer
import io.reactivex.Completable
import io.reactivex.functions.Action

class MCTSingleChoiceProcess(private val view: BellMctView) : MCTBaseProcess() {
    private var allCorrect = false
    override val id: String = "BellMCTSingleChoiceProcess_" + view.mctData.activityId

    /**
     * Deselection events are ignored here.
     */
    override fun onSelectionChanged(selected: Boolean) {
        if (selected) {
            view.hideOptions()

            val completable = Completable.complete()

            // The completed Completable makes the action run through the interruptible
            // subscription rather than being called directly.
            subscribeInterruptibleOnComplete(completable, Action {
                val selectedAnswers = view.optionViews().filter { it.isSelected }.map { it.answer }
                allCorrect = isFirstChecked(selectedAnswers)
                startInterruptibly()
            })
        }
    }

    override fun isAnswerCorrect() = allCorrect

    companion object {
        fun isFirstChecked(select: List<Answer>): Boolean {
            // Only the first selected answer is checked; first() throws NoSuchElementException on
            // an empty list.
            return select.first().checked
        }
    }

}
