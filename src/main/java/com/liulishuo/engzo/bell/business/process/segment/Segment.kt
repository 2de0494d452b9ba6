/*
 * Base class for a segment that binds itself to its view on start. When finished, it either ends
 * early because no quiz answer scored successfully, or goes on to fetch its value.
 */
package com.liulishuo.engzo.bell.business.process.segment

import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.process.BaseTransitionProcess
import com.liulishuo.engzo.bell.business.process.SuspendableFetcher
import io.reactivex.Completable

abstract class Segment<T>(
        private val commonView: SegmentView,
        private var answers: List<AnswerForQuiz>,
        fetcher: SuspendableFetcher<T>?
) : BaseTransitionProcess<T>(commonView, fetcher) {

    override fun onProcessStart() {
        commonView.bindProcessCallback(this)
    }

    /**
     * Kotlin's all returns true for an empty list, so a segment with no answers counts as all
     * skipped.
     */
    open fun isAllQuizSkipped() = answers.all { !it.scoreSuccess }

    override fun onFinish2() {
        // The check runs in the completion callback of an already-complete Completable passed
        // through subscribeInterruptibleOnComplete, not inline.
        Completable.complete().subscribeInterruptibleOnComplete(onComplete = {
            if (isAllQuizSkipped()) {
                BellSegmentTag.d("All the quiz activities are skipped")
                onAllQuizSkipped()
                finish()
            } else {
                performFetchValue()
            }
        })
    }

    open fun onAllQuizSkipped() {
        // do nothing
    }
}
