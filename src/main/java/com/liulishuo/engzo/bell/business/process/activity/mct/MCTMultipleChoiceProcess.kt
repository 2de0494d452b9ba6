/*
 * Grades a choice question where several options may be right.
 */
package com.liulishuo.engzo.bell.business.process.activity.mct

import androidx.annotation.VisibleForTesting
import com.liulishuo.engzo.bell.business.fragment.BellMctView
import com.liulishuo.engzo.bell.business.model.activitydata.Answer

class MCTMultipleChoiceProcess(private val view: BellMctView) : MCTBaseProcess() {

    override val id: String = "MCTPresentationProcess_" + view.mctData.activityId
    /**
     * Computed once, when the process is built, from the options marked as correct.
     */
    private val checkedCount = view.optionViews().count { it.answer.checked }
    private var allCorrect = false
    /**
     * Runs only after fade-out ends; it hides the options, grades the selection, then resumes the
     * process.
     */
    private val selectionCallback: () -> Unit = {
        view.hideOptions()
        val selectedAnswers = view.optionViews().filter { it.isSelected }.map { it.answer }

        allCorrect = isSelectionComplete(selectedAnswers, checkedCount)
        startInterruptibly()
    }

    override fun onSelectionChanged(selected: Boolean) {
        if (selected) {
            view.onFadeOutEnd(selectionCallback)
        } else {
            // If the last selection is cleared, showCompleteView is called.
            val noneSelected = view.optionViews().count { it.isSelected } < 1
            if (noneSelected) {
                view.showCompleteView()
            }
        }
    }

    override fun isAnswerCorrect() = allCorrect

    companion object {
        @VisibleForTesting
        fun isSelectionComplete(selected: List<Answer>, count: Int): Boolean {
            return selected.all { it.checked } && selected.size == count
        }
    }

}
