package com.liulishuo.engzo.bell.business.process.segment.prequiz

import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.common.ActivitiesDispatcher
import com.liulishuo.engzo.bell.business.fragment.PreQuizResultFragment
import com.liulishuo.engzo.bell.business.logging.PreQuizResultTag
import com.liulishuo.engzo.bell.business.process.BaseProcess
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import io.reactivex.functions.Action

/**
 * Every knowledge point was grasped: while the result animation plays, asks the server (a check
 * only) whether the lesson can be replaced by one with the activity types this app plays. The
 * answer goes to [config]; a failed check leaves it empty.
 */
class PreQuizActivitiesSegment(
    private val fragment: PreQuizResultFragment,
    private val lessonId: String,
    private val config: PreQuizConfig,
    override val id: String = "PreQuizActivitiesSegment"
) : BaseProcess() {
    override fun onProcessStart() {
        fragment.showAnimation()
        val check = DWApi.get().getBellService()
            .getReplaceLesson(lessonId, ActivitiesDispatcher.joinActivityTypeValues(), true)
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
            .doOnSuccess { config.replaceLessonData = it }
            .doOnError { PreQuizResultTag.logThrowable(it, "check replace lesson of $lessonId") }
            .ignoreElement()
            .onErrorComplete()
        subscribeInterruptible(check, Action {
            fragment.hideAnimation()
            onFinish2()
        })
    }
}
