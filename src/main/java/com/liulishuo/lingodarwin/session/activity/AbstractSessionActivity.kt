/*
 * Runs a session's activities one after another on top of BaseDispatcher. It reports begin-view
 * and end-view events, applies counter and transition rules on the first answer, and saves
 * progress after each answer. dispatchActivity waits 200 ms on the main scheduler before it sets
 * viewBeginEvent, notifies the listener and calls the base dispatch. Answers gathered by
 * onOverallFeedbackStart sit in pendingAnswers until submitAnswers saves them or dispatchWithEvent
 * drops them. All progress is written into the shared sessionData.sessionUserData object.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.dispatch.BaseDispatcher
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserData
import com.liulishuo.lingodarwin.session.cache.entity.toActivityAnswer
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.rules.StateTransitionEvaluator
import rx.Completable
import java.util.concurrent.TimeUnit

abstract class AbstractSessionActivity(
        private val sessionData: SessionData,
        protected val dispatcherListener: SessionActivityContract,
        private val eventHandler: EventHandler,
        private val performanceId: Long
) : BaseDispatcher(sessionData.activityList, dispatcherListener) {

    /**
     * Set only inside dispatchActivity's delayed callback. dispatchWithEvent reads it, so an
     * answer or award callback that arrives before the first delayed dispatch has run throws
     * because the property is still uninitialized.
     */
    private lateinit var viewBeginEvent: CCEvent

    /**
     * Starts at the saved nextActivityIndex, so a resumed session continues at the index that
     * buildUserData last stored.
     */
    override var mIndex = sessionData.sessionUserData.nextActivityIndex

    override fun dispatchActivity(index: Int) {
        // Everything below runs on the main scheduler 200 ms later, not synchronously with the
        // caller.
        val completable = Completable.timer(200, TimeUnit.MILLISECONDS, DWSchedulers.main())
        completable.subscribe(object : ActionSubscriber() {
            override fun onCompleted() {
                super.onCompleted()

                val nextActivity = activityList[index] as ActivityData
                SessionLogger.logDebug("dispatchTo",
                        "type:${nextActivity.activityDataType} index:$index")

                // The begin event is kept so dispatchWithEvent can pair it with the matching
                // end-view event.
                viewBeginEvent = ActivityEventFactory.beginViewEvent(nextActivity.activityId)
                EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler, viewBeginEvent, null, 2, null)
                dispatcherListener.onActivityUpdated(nextActivity)
                // The base dispatch runs last, after the listener already holds the new activity.
                super@AbstractSessionActivity.dispatchActivity(index)
            }
        })
    }

    override fun onAnswersPresented(answers: List<Any>) {
        dispatchWithEvent(Runnable {
            super.onAnswersPresented(answers)
        })
    }

    override fun onAwardOutputDone() {
        dispatchWithEvent(Runnable {
            super.onAwardOutputDone()
        })
    }

    /**
     * Builds the end-view event for the activity at mIndex and lets eventHandler decide when to
     * run the base callback. pendingAnswers is cleared straight away, whether or not the runnable
     * has run yet.
     */
    private fun dispatchWithEvent(runnable: Runnable) {
        val activity = activityList[mIndex] as ActivityData
        val activityId = activity.activityId

        val event = ActivityEventFactory.endViewEvent(activityId, 0f, viewBeginEvent)
        eventHandler.onEvent(event, runnable)

        pendingAnswers.clear()
    }

    private val pendingAnswers = mutableListOf<Any>()

    /**
     * Saves immediately with goNext = !correct. An incorrect output stores nextActivityIndex
     * mIndex + 1, while a correct one keeps mIndex.
     */
    override fun onPresentOutput(answers: List<Any>, correct: Boolean) {
        super.onPresentOutput(answers, correct)

        // The first-answer rules are applied with true here, whatever the value of correct.
        if (answers.firstOrNull() != null && answers.lastOrNull() is AnswerModel) {
            handleFirstAnswer(true)
        }
        saveSessionProgress(answers, !correct)
    }

    /**
     * Acts at most once per activity while isFirstAnswer is true. Counters are updated before the
     * transition rules read them, and the flag is cleared afterwards. buildUserData sets the flag
     * back to true when progress advances.
     */
    private fun handleFirstAnswer(correct: Boolean) {
        if (sessionData.sessionUserData.isFirstAnswer && currentActivity != null) {
            val data = currentActivity!! as SessionActivityData
            StateTransitionEvaluator.applyCounterUpdates(correct,
                    data.stateUpdater,
                    sessionData.sessionUserData.counters)

            StateTransitionEvaluator.applyTransitionRules(data.stateUpdater,
                    sessionData.rules,
                    sessionData.sessionUserData.counters,
                    sessionData.sessionUserData.blackList)
            sessionData.sessionUserData.isFirstAnswer = false
        }
        ExerciseLogger.d("StateTransition",
                "index: $mIndex \n" +
                        " blackList: ${sessionData.sessionUserData.blackList} \n" +
                        " counters: ${sessionData.sessionUserData.counters} \n ")
    }

    /**
     * These are held until submitAnswers saves them on onOutputDone or onEnd.
     */
    override fun onOverallFeedbackStart(any: List<Any>) {
        super.onOverallFeedbackStart(any)
        pendingAnswers.addAll(any)
    }

    override fun onOutputDone(index: Int, correct: Boolean) {
        super.onOutputDone(index, correct)
        submitAnswers(index, correct)
    }

    override fun onEnd(correct: Boolean) {
        super.onEnd(correct)
        SessionLogger.logDebug("SessionActivity",
                "overallFeedbackStart,isAnswerCorrect:${correct}")
        submitAnswers(-1, correct)
    }

    /**
     * onEnd passes -1, so it always advances. For example, onOutputDone(2, false) saves
     * nextActivityIndex = mIndex with 2 retries left, and onOutputDone(2, true) saves mIndex + 1
     * with -1.
     */
    private fun submitAnswers(index: Int, correct: Boolean) {
        val goNext = if (correct) true else index < 0
        handleFirstAnswer(correct)
        saveSessionProgress(pendingAnswers,
                goNext,
                if (goNext) -1 else index)
        pendingAnswers.clear()
    }

    /**
     * Only AnswerModel entries are kept, and each one is stamped in place before conversion.
     * Saving the user data and saving the answers run merged and are not awaited; an empty list
     * still saves the user data.
     */
    private fun saveSessionProgress(answers: List<Any>, goNext: Boolean = true, leftRetryTimes: Int = -1) {
        val activity = activityList[mIndex] as ActivityData
        val activityAnswer = mutableListOf<ActivityAnswer>()
        answers.forEach { answer ->
            if (answer is AnswerModel) {
                fillAnswerInfo(answer, activity)
                activityAnswer.add(answer.toActivityAnswer(performanceId))
            }
        }
        val add = Completable.merge(
                dispatcherListener.saveUserData(buildUserData(goNext, leftRetryTimes)),
                dispatcherListener.saveActivities(activityAnswer))
        add.subscribeWithLog()
    }

    private fun fillAnswerInfo(answer: AnswerModel, activityData: ActivityData) {
        // Every answer from one session shares the session timestamp as its groupId.
        answer.groupId = sessionData.sessionTimestampUsec.toString()
        answer.sessionId = sessionData.id
        answer.activityId = activityData.activityId
        answer.activityType = activityData.activityType
        answer.indexInSession = activityData.indexInSession
    }

    override fun finish() {
        super.finish()
        // The listener learns the session is complete only after the base finish has run.
        dispatcherListener.onSessionCompleted()
    }

    /**
     * Mutates and returns the shared sessionUserData itself. Example: mIndex 4 with goNext
     * saves nextActivityIndex 5 and resets isFirstAnswer to true.
     */
    private fun buildUserData(goNext: Boolean, leftRetryTimes: Int): SessionUserData {
        val sessionUserData = sessionData.sessionUserData
        sessionUserData.sessionId = sessionData.id
        sessionUserData.nextActivityIndex = if (goNext) (mIndex + 1) else mIndex
        // The coin counters are snapshot from ExerciseStats at each save.
        sessionUserData.coinUserData.originalCount = ExerciseStats.getOriginalCount()
        sessionUserData.coinUserData.recordRewardCount = ExerciseStats.getRecordRewardCount()
        sessionUserData.coinUserData.streakRewardCount = ExerciseStats.getStreakRewardCount()
        sessionUserData.coinUserData.streakTimes = ExerciseStats.getStreak()
        sessionUserData.coinUserData.timeRewardCount = ExerciseStats.getTimeRewardCount()

        sessionUserData.nextActivityLeftRetryTimes = leftRetryTimes
        sessionUserData.blackList = sessionUserData.blackList
        sessionUserData.counters = sessionUserData.counters
        sessionUserData.isFirstAnswer = if (goNext) true else sessionUserData.isFirstAnswer
        return sessionUserData
    }
}
