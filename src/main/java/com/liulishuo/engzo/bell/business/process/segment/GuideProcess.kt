/*
 * Shows the guide for one activity, then continues by starting itself interruptibly once the guide
 * ends or when the activity has no guide.
 */
package com.liulishuo.engzo.bell.business.process.segment

import com.liulishuo.engzo.bell.business.common.ActivitiesDispatcher
import com.liulishuo.engzo.bell.business.process.BaseProcess
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

open class GuideProcess(
        private val guideView: SegmentHost,
        protected val activity: Activity
) : BaseProcess() {

    private val activityType = activity.type

    /**
     * Joins the activity type's string form with a fixed suffix, so each activity type gets its
     * own id.
     */
    override val id: String = "$activityType-GuideProcess"

    private var invokeAction = { startInterruptibly() }

    override fun onProcessStart() {
        val tag = activity.mp_listening_practice?.activity_type_meta?.tag
        if (activityType == ActivityType.Enum.MP_LISTENING_PRACTICE && tag != null) {
            guideView.showMpListeningPracticeGuide(tag, this)
        } else {
            val entry = ActivitiesDispatcher.getActivityArgs()[activityType]
            // When this chain yields null, as with no table entry or no guideDispatch, the guide
            // is skipped and onFinish2 runs at once.
            entry?.guideDispatch?.invoke(guideView, this) ?: onFinish2()
        }
    }

    override fun onFinish2() {
        invokeAction()
    }

}
