package com.liulishuo.engzo.bell.business.process.segment.prequiz

import com.liulishuo.engzo.bell.business.process.BaseProcess

/**
 * The pre-quiz guide: hands this process to the pre-quiz view as its callback; the view finishes it
 * once the learner goes on to the quiz.
 */
class PreQuizGuide(private val preQuizView: PreQuizSegment, override val id: String = "PreQuizGuide") : BaseProcess() {
    override fun onProcessStart() {
        preQuizView.setProcessCallback(this)
    }
}
