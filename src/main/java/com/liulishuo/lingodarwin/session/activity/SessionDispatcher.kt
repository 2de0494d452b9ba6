/*
 * Extends BaseDispatcher so that a SessionDispatcherListener hears about each dispatched activity,
 * each answer and the end of the session. AnswerModel answers get the current activity's id and
 * type stamped on and are forwarded before the base class handles the whole answer list.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.dispatch.BaseDispatcher
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel

class SessionDispatcher(activityList: List<ActivityData>, private val dispatcherListener: SessionDispatcherListener) : BaseDispatcher(activityList, dispatcherListener) {

    override fun dispatchActivity(index: Int) {
        super.dispatchActivity(index)
        dispatcherListener.onActivityUpdated(activityList[index])
    }

    override fun onAnswersPresented(answers: List<Any>) {
        // mIndex is the base dispatcher's current position, so answers are attributed to the
        // activity being shown.
        val activity = activityList[mIndex]

        answers.forEach {
            if (it is AnswerModel) {
                it.activityId = activity.activityId
                it.activityType = activity.activityType
                dispatcherListener.onAnswer(it)
            }
        }

        super.onAnswersPresented(answers)
    }

    override fun finish() {
        super.finish()
        dispatcherListener.onSessionFinished()
    }
}
