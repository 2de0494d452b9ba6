/*
 * Loads a collection session's content, downloads every asset it needs, then hands the activity
 * list to a dispatcher that shows the activities one at a time. fetchData zips the session content
 * with a translation request, turns the result into SessionData, downloads the assets and starts
 * the dispatcher. If any step fails, it retries once the view is ready. Each dispatched activity
 * has its assets checked and then goes to onActivitySelected, which drives the view through score,
 * collection, rejoinder chain and playback. explanationType is set in the success handler before
 * the dispatcher starts, because later view calls read it; pause and resume go to the shared
 * AgentCenter.
 */
package com.liulishuo.lingodarwin.session.collection

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.RetryErrorConsumer
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.course.assets.AssetManager
import com.liulishuo.lingodarwin.course.assets.AssetsFetchPriority
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.dispatch.BaseDispatcher
import com.liulishuo.lingodarwin.dispatch.CommonProgressAgent
import com.liulishuo.lingodarwin.dispatch.DispatcherListener
import com.liulishuo.lingodarwin.dispatch.EmptyCountDownAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.isAllAssetAvailable
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.activity.SessionActivityChain
import com.liulishuo.lingodarwin.session.activity.SessionData
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.cache.SessionCache2
import com.liulishuo.lingodarwin.session.collection.api.CollectionApi
import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.model.isNeedRejoinder
import com.liulishuo.lingodarwin.session.model.SessionDataFactory
import com.liulishuo.lingodarwin.session.model.SessionSRChunkingContent
import com.liulishuo.lingodarwin.session.model.TranslationResponse
import com.liulishuo.lingodarwin.session.util.ActivityCollectHelper
import com.liulishuo.lingodarwin.center.AppLogger
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Single
import io.reactivex.functions.Function3

internal class CollectionExercisePresenter(private val umsAction: UmsActionHost, private val compositeContext: RxManager, private val view: SessionCollectionContract.CollectionView, private val agentCenter: AgentCenter, private val sessionId: String, private val startTime: Long) : SessionCollectionContract.CollectionController
{
    // Stays null until fetchData succeeds and startDispatcher builds it.
    private var dispatcher: BaseDispatcher? = null

    // Passed to view.showScore as the collection argument.
    private var courseType: Int = 0

    // Holds the id of the built SessionData; view calls use the constructor's sessionId instead.
    private var sessionID: String = ""
    // Stays -1 until content loads; then it is passed to every rejoinder, correction and prompt
    // view call.
    private var explanationType = -1

    override fun fetchData()
    {
        // zip emits only when all three sources succeed. The middle source is a fixed chunking
        // content with a null pb string, which is then copied onto the session content.
        Single.zip(
            DWApi.getInstance().createService(CollectionApi::class.java).fetchSessionContent(sessionId, startTime),
            Single.just(SessionSRChunkingContent(null)),
            RxJavaInterop.toV2Single(DWApi.getInstance().createService(NCCSessionApi::class.java).getTranslation("activity_collection").toSingle()).onErrorReturn {
                // A translation failure does not fail the zip; a default translation is used
                // instead.
                SessionLogger.logError("CollectionExercisePresenter", "getTranslation error")
                TranslationResponse.createDefault()
            },
            Function3<NCCSessionContent, SessionSRChunkingContent, TranslationResponse, NCCSessionContent> { sessionContent, srChunkingContent, translation ->
                if (!translation.isEmpty()) {
                    // Only a non-empty translation is written to the session cache.
                    SessionCache2.getCache(true).saveTranslation(translation, 4L, "activity_collection", 0)
                }
                sessionContent.srChunkingPbString = srChunkingContent.pbString
                sessionContent
            }
            ).subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.main())
            .map { SessionDataFactory.createSessionData(it, null, null) { true } }
            .flatMap(this::downloadAllAssets)
            .retryByTrigger(object : RetryErrorConsumer() {
                // On error, retry runs only once the view reports it is ready.
                override fun accept(e: Throwable) {
                    view.runOnReady { retry() }
                }
            }).doOnSubscribe {
                // Alpha starts at 0 and rises with download progress in downloadAllAssets.
                view.setAlpha(0f)
            }.doOnSuccess {
                // Runs once, after content and all assets are ready, before the dispatcher is
                // started in subscribe.
                view.onActivityTimeout()
            }
            .subscribe(
                {
                    // Must be assigned before startDispatcher, since dispatched activities read it
                    // in onActivitySelected.
                    explanationType = it.explanationType
                    sessionID = it.id
                    startDispatcher(it)
                },
                {
                    AppLogger.logError("RxExtensions", it, "Single2.onError")
                }
            )
            .addToCompositeDisposable(compositeContext)
    }

    private fun startDispatcher(data: SessionData)
    {
        // The listener ignores activity updates; the overrides below hook dispatching, finishing
        // and answer presentation.
        dispatcher = object : BaseDispatcher(data.activityList, object : DispatcherListener
        {
            override fun onActivityUpdated(activityData: ActivityData)
            {
            }
        })
        {
            override fun dispatchActivity(index: Int)
            {
                super.dispatchActivity(index)
                // Looks up the activity by the dispatched index in the same list the dispatcher
                // was built from.
                prepareActivityAssets(data, data.activityList[index])
            }

            override fun finish()
            {
                super.finish()
                // Reports the constructor's session id and start time to the view when the
                // dispatcher finishes.
                view.onTimeUpdate(sessionId, startTime)
            }

            override fun onAnswersPresented(answers: List<Any>)
            {
                super.onAnswersPresented(answers)
                // The loading state shown here is hidden by the rejoinder chain's onFinish.
                view.showLoading()
            }
        }

        val stateListener = CommonProgressAgent()
        // Forwards dispatcher progress to the view.
        stateListener.progressListener = view


        // Both agents and the countdown agent are registered before start, so the first dispatched
        // activity already has them in place.
        dispatcher?.let {
            agentCenter.addAgent(it)
            agentCenter.addAgent(stateListener)
            agentCenter.setCountDownAgent(EmptyCountDownAgent())
            it.start()
        }
    }


    private fun showActivity(data: SessionActivityData, sessionId: String, collection: Int, explain: Int)
    {
        view.showScore(data, sessionId, collection, explain)
    }

    private fun showActivityCollection(sessionData: SessionData, data: ActivityData)
    {
        view.loadActivity(sessionData, data, object : ActivityCollectHelper.CollectCallback
        {
            override fun onCollectedListChanged(activityIds: List<String>)
            {
                // Keeps the session's user data in step with what the collect UI reports.
                sessionData.sessionUserData.collectedActivityIds = activityIds
            }

            override fun onPause()
            {
                // The collect UI pauses and resumes the whole AgentCenter, the same as the
                // presenter's own pause and resume.
                agentCenter.pause()
            }

            override fun onResume()
            {
                agentCenter.resume()
            }
        })
    }

    private fun setupActivityNote(data: ActivityData, sessionId: String)
    {
        view.dismissDialog()
        // Only SessionActivityData that needs a rejoinder gets a chain; any other activity only
        // has its dialog dismissed.
        if (data is SessionActivityData && data.isNeedRejoinder()) {
            SessionLogger.logDebug("CollectionExercisePresenter", "setup activityNote button")
            // A secondary rejoinder opens the comp dialog and then shows the correction.
            // onAnswerButton shows loading and onFinish hides it.
            view.startChain(data,
                    SessionActivityChain(
                        data,
                        null,
                        onRejoinder = { activity, rejoinder ->
                            view.showRejoinder(activity, sessionId, rejoinder, explanationType)
                        },
                        onAnswerButton = { view.showLoading() },
                        onPrimaryRejoinder = { activity, rejoinder -> view.showCorrection(activity, sessionId, rejoinder, explanationType) },
                        onSecondaryRejoinder = { activity, rejoinder ->
                            view.showCompDialog(activity, sessionId, rejoinder, explanationType, false)
                            view.showCorrection(activity, sessionId, rejoinder, explanationType)
                        },
                        onTipOnly = { view.showPrompt(it,sessionId, explanationType) },
                        onFinish = { view.hideLoading() }))
        }
    }

    private fun showActivityEnd(data: ActivityData)
    {
        view.playActivity(data)
    }

    private fun downloadAllAssets(data: SessionData): Single<SessionData>
    {
        // Emits the data once through onNext and onComplete when nothing fails. Assets are
        // deduplicated across activities, so a shared asset is fetched once; 3 of 12 done gives
        // alpha 0.25.
        return Single.fromPublisher<SessionData> { subscriber ->
            AssetManager.fetchAssets(
                    data.activityList.flatMap { it.assets }.toList().distinct(),
                    AssetsFetchPriority.HIGH,
                    { completedAssets, totalAssets -> view.setAlpha(completedAssets.size.toFloat() / totalAssets.size) },
                    { },
                    { _, failedList ->
                        if (failedList.isEmpty()) {
                            subscriber.onNext(data)
                            subscriber.onComplete()
                        } else {
                            // Any failed asset fails the Single, which sends fetchData into its
                            // retry path and downloads again.
                            subscriber.onError(DownloadAssetException("Collection exercise download all assets failed"))
                        }
                    }
            )
        }
    }

    private fun prepareActivityAssets(data: SessionData, activity: SessionActivityData)
    {
        // Activities with all assets local skip the fetch and show at once.
        if (activity.isAllAssetAvailable()) {
            onActivitySelected(activity, data)
        } else {
            AssetManager.fetchAssets(
                    activity.assets.toList().distinct(),
                    AssetsFetchPriority.HIGH,
                    { completedAssets, totalAssets -> view.setAlpha(completedAssets.size.toFloat() / totalAssets.size) },
                    { },
                    { _, failedList ->
                        if (failedList.isEmpty()) {
                            onActivitySelected(activity, data)
                        } else {
                            // On failure it retries only this activity once the view is ready, and
                            // keeps retrying until every asset succeeds.
                            view.runOnReady { prepareActivityAssets(data, activity) }
                        }
                    }
            )
        }
    }

    private fun onActivitySelected(data: SessionActivityData, sessionData: SessionData)
    {
        // The order is timeout reset, agent dispatch, score, collection, rejoinder chain, then
        // playback.
        view.onActivityTimeout()
        view.dispatchAgentActivity(agentCenter, sessionData.id, data)
        showActivity(data, sessionData.id, courseType, explanationType)
        showActivityCollection(sessionData, data)
        setupActivityNote(data, sessionData.id)
        showActivityEnd(data)
    }

    override fun pause()
    {
        agentCenter.pause()
    }

    override fun resume()
    {
        agentCenter.resume()
    }
}
