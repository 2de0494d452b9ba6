/*
 * Loads a speaking session and runs its activities one after another, saving the answers and
 * finally opening the result screen. fetchData fetches the session content, builds SessionData,
 * downloads every asset and then calls startSession. startSession registers an ActivityDispatcher
 * and a progress agent with the AgentCenter and starts the dispatcher. The dispatcher reports view
 * begin and end events for each activity and shows the activity, fetching any missing assets again
 * first. It collects the reported answers in a shared list, converts and caches them when output
 * is done, and binds the performance before navigating to the result.
 */
package com.liulishuo.lingodarwin.session.speaking

import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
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
import com.liulishuo.lingodarwin.exercise.base.data.event.EventContext
import com.liulishuo.lingodarwin.exercise.base.data.isAllAssetAvailable
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.activity.SessionData
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer
import com.liulishuo.lingodarwin.session.cache.entity.toActivityAnswer
import com.liulishuo.lingodarwin.session.collection.DownloadAssetException
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.model.SessionSRChunkingContent
import com.liulishuo.lingodarwin.session.model.SessionDataFactory
import com.liulishuo.lingodarwin.session.speaking.api.SpeakingApi
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class SpeakingPresenter(
   private val umsAction: UmsActionHost,
   private val compositeContext: RxManager,
   private val view: SpeakingContract.View,
   private val agentCenter: AgentCenter,
   private val eventHandler: EventHandler,
   private val performanceId: Long
) : SpeakingContract.DataProvider {

   /**
    * Shows the activity at once if its assets are present; otherwise it fetches them with progress
    * updates and a retry prompt.
    */
   private fun dispatchActivity(data: SessionData, activityData: SessionActivityData) {
      if (activityData.isAllAssetAvailable()) {
         showActivityData(activityData, data)
      } else {
         // Duplicate assets are removed first, so progress counts distinct assets: with 3 of 12
         // distinct assets done the view gets 0.25.
         val assets = activityData.assets.toSet().toList()
         AssetManager.fetchAssets(
            assets,
            AssetsFetchPriority.HIGH,
            { completedAssets, totalAssets ->
               view.updateProgress(completedAssets.size.toFloat() / totalAssets.size)
            },
            { },
            { _, failedErrors ->
               if (failedErrors.isEmpty()) {
                  showActivityData(activityData, data)
               } else {
                  // The retry action calls this method again with the same arguments, so the asset
                  // check is repeated and only a complete fetch shows the activity.
                  view.showLoadFailed { dispatchActivity(data, activityData) }
               }
            }
         )
      }
   }

   private fun showActivityData(activityData: SessionActivityData, sessionData: SessionData) {
      view.onLoadCompleted()
      view.showActivity(agentCenter, sessionData.id, activityData)
   }

   private fun startSession(data: SessionData) {
      // currentTimeMillis() * 1000 converts milliseconds to microseconds to match the other usec
      // timestamps; for example, 1500 ms becomes 1,500,000.
      val viewBeginEvent: EventContext = ActivityEventFactory.createPerformanceContext(
         data.key, data.id, data.sessionType, data.sessionCategory, System.currentTimeMillis() * 1000L, data.sessionTimestampUsec
      )
      // The performance context is reported before any agent is registered or any activity is
      // dispatched.
      EventHandler.ExerciseEventListenerDefaults.onPerformanceEvent(eventHandler, viewBeginEvent, null, 2, null)
      val dispatcherListener = ActivityListener()
      val dispatcher = ActivityDispatcher(data, data.activityList, dispatcherListener)
      val defaultViewBridge = CommonProgressAgent(view)
      // Both agents and the countdown agent are installed before start(), because starting the
      // dispatcher is what dispatches the first activity.
      agentCenter.addAgent(dispatcher)
      agentCenter.addAgent(defaultViewBridge)
      agentCenter.setCountDownAgent(EmptyCountDownAgent())
      dispatcher.start()
   }

   override fun fetchData() {
      // The second source is a fixed SessionSRChunkingContent built from null, so only the session
      // fetch goes to the network; its pbString is copied onto the fetched content.
      Single.zip(
         DWApi.create(SpeakingApi::class.java).fetchSession(),
         Single.just(SessionSRChunkingContent(null)),
         BiFunction<NCCSessionContent, SessionSRChunkingContent, NCCSessionContent> { sessionContent, srChunkingContent ->
            sessionContent.srChunkingPbString = srChunkingContent.pbString
            sessionContent
         })
         .subscribeOn(SchedulerProvider.io())
         .observeOn(SchedulerProvider.main())
         .map { sessionContent ->
            umsAction.doUmsAction("data_loaded", "darwin_session_id" to sessionContent.sessionId)
            // The trailing lambda returns true for every input, and both nullable arguments are
            // passed as null.
            SessionDataFactory.createSessionData(sessionContent, null, null) { true }
         }
         .flatMap { sessionData -> downloadAllAssets(sessionData) }
         .retryByTrigger(object : RetryErrorConsumer() {
            override fun accept(e: Throwable) {
               view.showLoadFailed { retry() }
            }
         })
         .doOnSubscribe { view.updateProgress(0.0F) }
         .doOnSuccess { view.onLoadCompleted() }
         .subscribe({ sessionData ->
            startSession(sessionData)
         }, { e ->
            AppLogger.logError("RxExtensions", e, "Single2.onError")
         })
         .addToCompositeDisposable(compositeContext)
   }

   // Emits the session data once every asset of every activity has been fetched.
   private fun downloadAllAssets(sessionData: SessionData): Single<SessionData> {
      // fromPublisher adapts the callback-based fetch. The publisher emits the data once and then
      // completes, which is what a Single needs. A failure becomes a DownloadAssetException, which
      // goes to the retry path in fetchData.
      return Single.fromPublisher<SessionData> { subscriber ->
         val assets = sessionData.activityList.flatMap { it.assets }.toSet().toList()
         AssetManager.fetchAssets(
            assets,
            AssetsFetchPriority.HIGH,
            { completedAssets, totalAssets ->
               view.updateProgress(completedAssets.size.toFloat() / totalAssets.size)
            },
            { },
            { _, failedErrors ->
               if (failedErrors.isEmpty()) {
                  subscriber.onNext(sessionData)
                  subscriber.onComplete()
               } else {
                  subscriber.onError(DownloadAssetException("speaking exercise download all assets failed"))
               }
            }
         )
      }
   }

   /**
    * Wraps BaseDispatcher to add event reporting, answer collection and the final performance
    * binding around each activity.
    */
   private inner class ActivityDispatcher(
      private val sessionData: SessionData,
      activities: List<SessionActivityData>,
      listener: DispatcherListener
   ) : BaseDispatcher(activities, listener) {
      /**
       * This is set in dispatchActivity and read in onAnswersPresented, so an activity must be
       * dispatched before its answers are presented, or the read throws.
       */
      private lateinit var viewBeginEvent: CCEvent

      // Answers reported for the current activity, stored once it finishes.
      private val pendingAnswers: MutableList<Any> = ArrayList()

      /**
       * The dispatcher starts at the index saved in the user data instead of at the first
       * activity.
       */
      override var mIndex: Int = sessionData.sessionUserData.nextActivityIndex

      /**
       * Tags an answer with its session and activity; the group id is the session timestamp in
       * microseconds, written as text.
       */
      private fun applySessionInfo(model: AnswerModel, actData: ActivityData) {
         model.groupId = sessionData.sessionTimestampUsec.toString()
         model.sessionId = sessionData.id
         model.activityId = actData.activityId
         model.activityType = actData.activityType
         model.indexInSession = actData.indexInSession
      }

      override fun dispatchActivity(index: Int) {
         val actData = activityList[index]
         viewBeginEvent = ActivityEventFactory.beginViewEvent(actData.activityId)
         EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler, viewBeginEvent, null, 2, null)
         SessionLogger.logDebug("SpeakingPresenter", "view begin:" + viewBeginEvent.createdAtUsec)
         // The activity is shown or its assets are fetched before the base class handles the
         // index.
         this@SpeakingPresenter.dispatchActivity(sessionData, sessionData.activityList[index])
         super.dispatchActivity(index)
      }

      override fun onOverallFeedbackStart(answers: List<Any>) {
         super.onOverallFeedbackStart(answers)
         // Answers are appended, so several feedback calls before the list is cleared all add to
         // the same list.
         pendingAnswers.addAll(answers.toMutableList())
      }

      override fun onAnswersPresented(answers: List<Any>) {
         val actData = activityList[mIndex]
         // The end event is linked to the begin event of the current activity, found through
         // mIndex.
         val viewEndEvent: CCEvent = ActivityEventFactory.endViewEvent(actData.activityId, 0.0F, viewBeginEvent)
         EventHandler.ExerciseEventListenerDefaults.onEvent(eventHandler, viewEndEvent, null, 2, null)
         SessionLogger.logDebug("SpeakingPresenter", "view end:" + viewEndEvent.createdAtUsec)
         pendingAnswers.clear()
         super.onAnswersPresented(answers)
      }

      override fun finish() {
         super.finish()
         // onErrorComplete turns a binding error into completion, so a failure does not reach the
         // subscriber as an error.
         val completable = PerformanceIdConverter.bindPerformance(
            sessionData.sessionUserData.sessionId, System.currentTimeMillis() * 1000L, performanceId
         ).onErrorComplete()
         completable.subscribeWithLog {
            view.navigateToResult(sessionData.key)
         }
      }

      override fun onOutputDone(index: Int, hasResults: Boolean) {
         super.onOutputDone(index, hasResults)
         val actData = activityList[mIndex]
         val answers = ArrayList<ActivityAnswer>()

         // Only AnswerModel entries are tagged and converted; entries of any other type are
         // dropped when the list is cleared.
         for (answerModel in pendingAnswers) {
            if (answerModel is AnswerModel) {
               applySessionInfo(answerModel, actData)
               answers.add(answerModel.toActivityAnswer(performanceId))
            }
         }

         pendingAnswers.clear()
         // The cache write is subscribed here and its result is not waited on before the next
         // activity.
         PerformanceIdConverter.cacheAnswers(answers).subscribeWithLog()
      }
   }

   /**
    * A no-op listener; activity updates are not acted on.
    */
   private class ActivityListener : DispatcherListener {
      override fun onActivityUpdated(activityData: ActivityData) {
      }
   }
}
