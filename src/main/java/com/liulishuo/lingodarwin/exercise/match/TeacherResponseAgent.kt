/*
 * Finishes the teacher response when a timeout arrives from either the timeout signal or the
 * content presenter, switching to the main scheduler first and only logging errors.
 */
package com.liulishuo.lingodarwin.exercise.match

import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as BaseTeacherResponseAgent
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.rx.DWSchedulers
import com.liulishuo.lingodarwin.exercise.match.presenter.MatchContentPresenter as MatchContentEntity

internal class TeacherResponseAgent(
    private val teacherResponseEntity: TimeoutSignal,
    private val contentEntity: MatchContentEntity
) : BaseTeacherResponseAgent() {
    override val name: String = "match_tr_agent"

    override fun onTeacherResponse(answerResult: AnswerResult<*>?) {
        teacherResponseEntity.observeTimeout()
            .mergeWith(contentEntity.observeTimeout())
            .observeOn(DWSchedulers.main())
            .subscribe({
                // This runs for each item the merged stream emits, so it can run once per source
                // if both emit.
                finishTeacherResponse()
            }, {
                AppLogger.e("RxExtensions", it, "Observable.onError")
            })
    }

}
