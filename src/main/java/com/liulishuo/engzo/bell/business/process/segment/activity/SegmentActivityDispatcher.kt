/*
 * Binds each dispatched activity's data to the segment view and routes answer events by position.
 * currentIndex and lastIndex are refreshed on every quiz segment. handleAnswerEvent uses them to
 * choose between two paths. For any activity before the last, it submits the answer and sends a
 * forward navigation event. For the last activity, it binds the episode to the view instead.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import com.liulishuo.engzo.bell.business.common.ActivityDataFactory
import com.liulishuo.engzo.bell.business.common.BellUserAnswerManager
import com.liulishuo.engzo.bell.business.event.ActivityNavigationEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.model.toRequestPayload
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.business.room.entity.UserAnswerItem
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator

class SegmentActivityDispatcher(
    private val commonView: SegmentView,
    private val lessonId: String,
    private val lessonType: LessonType.Enum,
    private val segmentType: SegmentType.Type,
    private val activityDataProvider: ActivityDataFactory = ActivityDataFactory()
) : DelegatingSegmentPractice(null) {

    /**
     * Stays at -1 until the first dispatch.
     */
    private var currentIndex: Int = -1
    /**
     * Holds activitySize, a count rather than an index.
     */
    private var lastIndex: Int = 0

    override fun onQuizSegment(dispatchArgs: DispatchArgs) {
        currentIndex = dispatchArgs.dispatchingActivityIndex
        lastIndex = dispatchArgs.activitySize

        dispatchActivity(dispatchArgs)
    }

    override fun handleAnswerEvent(event: UserAnswerEvent) {
        // Every activity but the last stores its answer and moves on; the last one shows the episode
        if (currentIndex < lastIndex - 1) {
            // Example: with activitySize 3, indexes 0 and 1 submit and move forward, while index 2
            // binds the episode. Before any dispatch the test is -1 < -1, which is false, so the
            // episode is bound.
            BellUserAnswerManager.submitAnswer(
                UserAnswerItem(
                    ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user.login,
                    lessonId,
                    lessonType.value,
                    event.payload.episode.toRequestPayload()
                )
            )

            sendEvent(ActivityNavigationEvent(ActivityNavigationEvent.Type.FORWARD))
        } else {
            commonView.bindEpisode(event.payload.episode)
        }
    }

    private fun dispatchActivity(dispatchArgs: DispatchArgs) {
        // error throws IllegalStateException when the factory cannot build data for this activity
        // type.
        val data =
            activityDataProvider.createActivityData(dispatchArgs, commonView, segmentType)
                ?: error("unknown activity type")

        commonView.bindActivityData(data)
    }
}
