/*
 * Shows a quiz prompt: the rich text goes in primaryText and the phonetic alphabet in
 * secondaryText, both are animated together, and the finish event is posted 500 ms later. Every
 * view lookup goes through the fragment's root view with !!, so startActivity must run while that
 * view exists.
 */
package com.liulishuo.engzo.bell.business.process.activity.quiz

import com.liulishuo.engzo.bell.business.common.showTransAni
import android.widget.TextView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.fragment.BellQuizFragment
import com.liulishuo.engzo.bell.business.logging.QuizActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.QuizData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.util.dp
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class QuizPresentationProcess(data: QuizData, view: BellQuizFragment)
    : ActivityProcess<QuizData>(data) {
    val quizData: QuizData = data
    private val quizView: BellQuizFragment = view

    override val id: String = "QuizPresentationProcess_${quizData.activityType}_${quizData.activityId}"

    override fun startActivity() {
        subscribeInterruptible(Completable.complete(), Action {
            QuizActivityTag.debug("[showQuizPresentation] ${quizData.richText} - ${quizData.phoneticAlphabet}")

            // The TextView textSize setter takes scaled pixels, so a word quiz gets 48sp and every
            // other activity type gets 24sp.
            val fontSize = if (quizData.activityType == ActivityType.Enum.WORD_QUIZ) 48f else 24f
            quizView.view!!.findViewById<TextView>(BellResources.Id.primaryText).apply {
                textSize = fontSize
                // The same fontSize is passed as largeTextSize so formatted spans match the
                // TextView's base size.
                text = RichTextParser.parse(quizData.richText).toSpannable(largeTextSize = fontSize)
            }
            quizView.view!!.findViewById<TextView>(BellResources.Id.secondaryText).apply {
                text = quizData.phoneticAlphabet
            }

            (listOf<TextView>(
                    quizView.view!!.findViewById(BellResources.Id.primaryText),
                    quizView.view!!.findViewById(BellResources.Id.secondaryText)
            )).showTransAni(0f, (-25f).dp)

            scheduleDone()
        })
    }

    private fun scheduleDone() {
        // The timer runs on RxJava's computation scheduler, so observeOn brings the finish event
        // back to the main thread.
        subscribeInterruptible(Completable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.main()), Action {
            QuizActivityTag.debug("presentation done")
            postFinishEvent()
        })
    }
}
