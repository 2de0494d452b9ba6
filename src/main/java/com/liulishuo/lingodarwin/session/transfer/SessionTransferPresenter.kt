/*
 * Loads a selected session for a milestone, downloads every asset it needs while reporting
 * progress, then runs its activities one by one through an agent registered with the agent center.
 * The fetch chain maps the response to SessionData and waits for the full asset download; on
 * success startPerformance sends a performance-context event, registers the activity and progress
 * agents, and starts dispatch. Each dispatched activity sends a view-begin event and is shown once
 * its own assets are local. Answers gathered during feedback are tagged with session metadata and
 * cached under performanceId, and when dispatch finishes the session is bound to performanceId
 * before the view is told it is complete.
 */
package com.liulishuo.lingodarwin.session.transfer

import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.RetryErrorConsumer
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.course.assets.AssetManager
import com.liulishuo.lingodarwin.course.assets.AssetsFetchPriority
import com.liulishuo.lingodarwin.dispatch.BaseDispatcher
import com.liulishuo.lingodarwin.dispatch.CommonProgressAgent
import com.liulishuo.lingodarwin.dispatch.DispatcherListener
import com.liulishuo.lingodarwin.dispatch.EmptyCountDownAgent
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.exercise.base.data.isAllAssetAvailable
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.activity.SessionData
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.cache.entity.toActivityAnswer
import com.liulishuo.lingodarwin.session.collection.DownloadAssetException
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.model.SessionDataFactory
import com.liulishuo.lingodarwin.session.transfer.selected.TransferApi
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import io.reactivex.Single
import io.reactivex.functions.Consumer
import org.reactivestreams.Publisher

class SessionTransferPresenter(private val compositeContext: RxManager, private val view: TransferContract.View, private val agentCenter: AgentCenter, private val eventHandler: EventHandler, private val performanceId: Long, private val milestoneId: String) : TransferContract.Presenter {
    /**
     * Both counters are written only by ActivityAgent.dispatchActivity, so they read 0 until the
     * first activity is dispatched.
     */
    private var activityCount: Int = 0
    private var activityIndex: Int = 0

    override fun getActivityCount(): Int = activityCount

    override fun getActivityIndex(): Int = activityIndex

    /**
     * Because observeOn(ui) comes before map and flatMap, the mapping and the download start run
     * on the UI thread. Success is reached only after downloadAllAssets emits, and doOnSubscribe
     * resets progress to 0 on every subscription, including each retry.
     */
    override fun fetchData() {
        (DWApi.get().getService(TransferApi::class.java)).fetchSelectedSession(milestoneId)
                .subscribeOn(SchedulerProvider.instance.io())
                .observeOn(SchedulerProvider.instance.ui())
                .map { SessionContentMapper.toSessionData(it) }
                .flatMap { sessionData -> downloadAllAssets(sessionData) }
                .retryByTrigger(LoadErrorHandler())
                .doOnSubscribe { view.updateProgress(0f) }
                .doOnSuccess { view.hideLoading() }
                .subscribe({ startPerformance(it) }, ErrorLogger)
                .addToCompositeDisposable(compositeContext)
    }

    private inner class LoadErrorHandler : RetryErrorConsumer() {
        override fun accept(t: Throwable) {
            // The loading view's action calls retry() from RetryErrorConsumer, which re-runs the
            // chain from the fetch.
            view.showLoading { retry() }
        }
    }

    private fun downloadAllAssets(sessionData: SessionData): Single<SessionData> {
        // Wraps the callback-based download in a Single that emits sessionData once and completes,
        // or fails with DownloadAssetException if the completion callback reports any error.
        // Assets are merged across all activities and deduplicated first. Progress is the share
        // completed, so 3 of 12 assets gives 0.25.
        return Single.fromPublisher(Publisher<SessionData> { subscriber ->
            val assets = sessionData.activityList.flatMap { it.assets }
                    .distinct()
                    .toList()
            AssetManager.download(assets, AssetsFetchPriority.HIGH, { complete, all ->
                view.updateProgress((complete.size.toFloat() / all.size.toFloat()))
            }, {
                // single asset errors are reported again to the completion callback
            }, { _, errors ->
                if (errors.isEmpty()) {
                    subscriber.onNext(sessionData)
                    subscriber.onComplete()
                } else {
                    subscriber.onError(DownloadAssetException("speaking exercise download all assets failed"))
                }
            })
        })
    }

    private fun startPerformance(sessionData: SessionData) {
        // The timestamp is in microseconds: milliseconds times 1000.
        val createSessionEvent = ActivityEventFactory.createPerformanceContext(
                sessionData.key,
                sessionData.id,
                sessionData.sessionType,
                sessionData.sessionCategory,
                System.currentTimeMillis() * 1000,
                sessionData.sessionTimestampUsec)
        EventHandler.ExerciseEventListenerDefaults.onPerformanceEvent(eventHandler, createSessionEvent, null, 2, null)
        val activityAgent = ActivityAgent(sessionData, sessionData.activityList, ActivityDataListener())
        val progressAgent = CommonProgressAgent(view)
        agentCenter.addAgent(activityAgent)
        agentCenter.addAgent(progressAgent)
        agentCenter.setCountDownAgent(EmptyCountDownAgent())
        // Dispatch starts only after both agents and the empty countdown agent are registered with
        // agentCenter.
        activityAgent.start()
    }

    private inner class ActivityAgent(private val sessionData: SessionData, list: List<ActivityData>, listener: DispatcherListener) : BaseDispatcher(list, listener) {
        /**
         * Dispatch resumes at the user's saved nextActivityIndex instead of 0.
         */
        override var mIndex: Int = sessionData.sessionUserData.nextActivityIndex
        /**
         * Answers are buffered here between feedback start and output end, and the buffer is
         * cleared both when answers are presented and after each flush.
         */
        private val pendingAnswers = mutableListOf<Any>()
        /**
         * Set in dispatchActivity, so onAnswersPresented must come after a dispatch or this
         * throws.
         */
        private lateinit var viewBeginEvent: CCEvent

        override fun dispatchActivity(index: Int) {
            activityIndex = index
            activityCount = activityList.size
            activityList[index].apply {
                viewBeginEvent = ActivityEventFactory.beginViewEvent(this.activityId)
                EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler, viewBeginEvent, null, 2, null)
                SessionLogger.logDebug("SpeakingPresenter", "view begin:${viewBeginEvent.createdAtUsec}")

                // Indexes the session's own activity list, which is the same list given to the
                // dispatcher, so both refer to the same activity.
                enterActivity(sessionData, sessionData.activityList[index])
            }
            super.dispatchActivity(index)
        }

        override fun onAnswersPresented(answers: List<Any>) {
            // mIndex is the dispatcher's current position, which matches the index last passed to
            // dispatchActivity.
            val currentActivity = activityList[mIndex]
            val createViewEndEvent = ActivityEventFactory.endViewEvent(
                    currentActivity.activityId,
                    0f,
                    viewBeginEvent)
            EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler, createViewEndEvent, null, 2, null)
            SessionLogger.logDebug("SpeakingPresenter", "view end:${createViewEndEvent.createdAtUsec}")
            pendingAnswers.clear()
            super.onAnswersPresented(answers)
        }

        override fun onOverallFeedbackStart(any: List<Any>) {
            super.onOverallFeedbackStart(any)
            // Nulls are dropped here, and later only AnswerModel entries are kept.
            pendingAnswers.addAll(any.filterNotNull())
        }

        override fun onOutputDone(index: Int, finished: Boolean) {
            super.onOutputDone(index, finished)
            val activity = activityList[mIndex]
            // Each answer is changed in place by fillAnswerMeta before it is converted with this
            // presenter's performanceId. Items that are not AnswerModel are dropped when the
            // buffer is cleared.
            val answers = pendingAnswers.filterIsInstance<AnswerModel>().map { answer ->
                fillAnswerMeta(answer, activity)
                answer.toActivityAnswer(performanceId)
            }
            pendingAnswers.clear()
            // The cache write is not awaited; its errors are only logged by subscribeWithLog.
            PerformanceIdConverter.cacheAnswers(answers).subscribeWithLog()
        }

        override fun finish() {
            super.finish()

            // The session id is bound to performanceId with a microsecond timestamp.
            // onErrorComplete turns a failed bind into completion, so onSessionComplete still
            // runs.
            PerformanceIdConverter.bindPerformance(
                    sessionData.sessionUserData.sessionId,
                    System.currentTimeMillis() * 1000,
                    performanceId)
                    .onErrorComplete()
                    .subscribeWithLog { view.onSessionComplete(sessionData.key) }
        }

        // copies the session and activity info onto the answer
        private fun fillAnswerMeta(answer: AnswerModel, activityData: ActivityData) {
            answer.apply {
                // Every answer from this run shares the session timestamp as its group id.
                groupId = sessionData.sessionTimestampUsec.toString()
                sessionId = sessionData.id
                activityId = activityData.activityId
                activityType = activityData.activityType
                indexInSession = activityData.indexInSession
            }
        }
    }

    private class ActivityDataListener : DispatcherListener {
        override fun onActivityUpdated(activityData: ActivityData) {
            // nothing to do
        }
    }

    private object SessionContentMapper {
        /**
         * The trailing lambda returns true for every input.
         */
        fun toSessionData(sessionContent: NCCSessionContent): SessionData =
                SessionDataFactory.createSessionData(sessionContent, null, null) { true }
    }

    private fun enterActivity(sessionData: SessionData, activityData: SessionActivityData) {
        // If the assets are already local, the activity is shown at once. Otherwise they are
        // downloaded with progress updates, and on failure the loading view offers a retry that
        // calls this method again, as many times as the user asks.
        if (activityData.isAllAssetAvailable()) {
            displayActivity(activityData, sessionData)
        } else {
            val assets = activityData.assets.distinct().toList()
            AssetManager.download(assets, AssetsFetchPriority.HIGH, { complete, all ->
                view.updateProgress((complete.size.toFloat() / all.size.toFloat()))
            }, {
                // single asset errors are reported again to the completion callback
            }, { _, errors ->
                if (errors.isEmpty()) {
                    displayActivity(activityData, sessionData)
                } else {
                    view.showLoading {
                        enterActivity(sessionData, activityData)
                    }
                }
            })
        }
    }

    private fun displayActivity(activityData: SessionActivityData, sessionData: SessionData) {
        // Clears any loading view left from the session download or from a retried activity
        // download.
        view.hideLoading()
        view.showActivity(agentCenter, sessionData.id, activityData)
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Receives errors from the fetchData subscription; failures the retry handler absorbs
            // do not arrive here.
            AppLogger.exception("RxExtensions", t, "Single2.onError")
        }
    }
}
