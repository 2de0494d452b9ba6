package com.liulishuo.engzo.bell.business.process.segment.prequiz

import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.common.ActivitiesDispatcher
import com.liulishuo.engzo.bell.business.event.PreQuizReplaceLessonEvent
import com.liulishuo.engzo.bell.business.fragment.PreQuizResultFragment
import com.liulishuo.engzo.bell.business.logging.PreQuizResultTag
import com.liulishuo.engzo.bell.business.model.decodeToLessonInfo
import com.liulishuo.engzo.bell.business.process.BaseProcess
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2

/**
 * Ends the pre-quiz result when every knowledge point was grasped. With a replacement lesson from
 * the check, the learner chooses (dialog 1): replacing asks the server to replace the lesson and
 * opens the new one; keeping it goes on with this lesson. Without one, dialog 2 tells the learner
 * the lesson goes on. A failed replacement also goes on with this lesson.
 */
class PreQuizResultSegment(
    private val fragment: PreQuizResultFragment,
    private val lessonId: String,
    private val config: PreQuizConfig,
    override val id: String = "PreQuizResultSegment"
) : BaseProcess() {
    override fun onProcessStart() {
        // The dialog needs a live activity (see showDialog).
        if (fragment.activity?.isFinishing != false) return
        if (config.replaceLessonData?.newLessonInfoPb.isNullOrEmpty()) {
            fragment.showDialog(2, { continueLesson() })
        } else {
            fragment.showDialog(1, { replaceLesson() }, { continueLesson() })
        }
    }

    private fun continueLesson() {
        fragment.processManager?.onStepStart()
        onFinish2()
    }

    private fun replaceLesson() {
        addDisposable(DWApi.get().getBellService()
            .getReplaceLesson(lessonId, ActivitiesDispatcher.joinActivityTypeValues(), false)
            .map { checkNotNull(it.newLessonInfoPb) { "no lesson replaces $lessonId" }.decodeToLessonInfo() }
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
            .subscribe({ lessonInfo ->
                // The step ends first, so the lesson is not finished when its tree stops.
                fragment.processManager?.onStepEnd()
                BellApplication.service.post(PreQuizReplaceLessonEvent(lessonInfo))
                onFinish2()
            }, {
                PreQuizResultTag.logThrowable(it, "replace lesson $lessonId")
                continueLesson()
            }))
    }
}
