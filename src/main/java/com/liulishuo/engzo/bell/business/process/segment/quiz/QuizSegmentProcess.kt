package com.liulishuo.engzo.bell.business.process.segment.quiz

import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess

/**
 * The stage quiz's last step: hands the answers the quiz segment collected to the quiz screen,
 * which shows the result page that uploads them.
 */
class QuizSegmentProcess(
    private val quizView: QuizSegment,
    private val answers: List<AnswerForQuiz>
) : InterruptibleProcess() {

    override val id: String = "QuizSegmentProcess"

    override fun onStart() {
        super.onStart()
        quizView.setQuizAnswers(answers)
        startInterruptibly()
    }
}
