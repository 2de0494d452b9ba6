/*
 * Loads a session list, decides for the chosen session whether to resume it from the local cache
 * or fetch it from the network, and downloads its assets before handing a SessionData to the
 * listener. bindSession starts fetchSessionList, and the item the view shows leads through its
 * Runnable to bindListener. checkProgress then routes to resumeStudy, which reads the cache
 * through fetchCachedSession, or to startNewStudy, and both can fall back to fetchFallback.
 * fetchFallback builds a network pipeline that SessionDetailFlow maps to SessionData and drives
 * through asset downloads. Subscriptions go into rxCompositeContext, failed steps are retried
 * through the view's delay or layout callbacks, and performanceId keys the cache reads and writes.
 */
package com.liulishuo.lingodarwin.session.presenter

import android.content.Context
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.crash.AlarmException
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager
import com.liulishuo.lingodarwin.course.assets.AssetsFetchPriority
import com.liulishuo.lingodarwin.course.assets.error.AssetError
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.util.ProgressTracker
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.session.activity.SessionData
import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.session.api.SessionCodes
import com.liulishuo.lingodarwin.session.api.SessionItem
import com.liulishuo.lingodarwin.session.api.Sessions
import com.liulishuo.lingodarwin.session.api.SuggestionTip
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.SessionTypeMapper
import com.liulishuo.lingodarwin.session.cache.SessionCache
import com.liulishuo.lingodarwin.session.cache.entity.CoinUserData
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserData
import com.liulishuo.lingodarwin.session.cache.entity.toSessionUserData
import com.liulishuo.lingodarwin.session.cache.result.toNCCSessionContent
import com.liulishuo.lingodarwin.session.cache.result.toSessionApiCacheWithIntro
import com.liulishuo.lingodarwin.session.contract.SessionContract
import com.liulishuo.lingodarwin.session.contract.SessionContract.PauseResumeListener
import com.liulishuo.lingodarwin.session.contract.SessionContract.ScreenToggleListener
import com.liulishuo.lingodarwin.session.contract.SessionContract.SessionDataListener
import com.liulishuo.lingodarwin.session.contract.SessionContract.SessionTag
import com.liulishuo.lingodarwin.session.contract.SessionContract.SessionView
import com.liulishuo.lingodarwin.session.model.ActivityCollectData
import com.liulishuo.lingodarwin.session.model.SessionDataFactory
import com.liulishuo.lingodarwin.session.model.SessionSRChunkingContent
import com.liulishuo.lingodarwin.session.model.TranslationResponse
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.plugin.PluginManager
import kotlin.math.ceil
import rx.Completable
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

/**
 * Open so that subclasses can replace fetchFallback and shouldIncludeActivity; the rest of the
 * flow stays shared.
 */
open class SessionPreloadPresenter(
    private val context: Context,
    private val view: SessionView,
    private val analytics: UmsActionHost?,
    protected val rxCompositeContext: RxManager,
    private val mode: Int,
    private val sessionId: String?,
    private val courseType: Int) : SessionContract.SessionProvider {

    /**
     * Filled from the latest session list response, with each item's rawIndex set to its position;
     * it stays null until the first successful list fetch.
     */
    private var sessionItems: List<SessionItem>? = null
    /**
     * Replaced by the tip from every successful list response, so it holds the most recent one or
     * null.
     */
    private var suggestionTip: SuggestionTip? = null
    /**
     * Mapped once from mode and courseType and used as the key for every performance and cache
     * lookup and write in this class.
     */
    val performanceId = SessionTypeMapper.mapSessionType(mode, courseType)
    /**
     * Receives download progress from the high-priority asset batch in downloadAll and forwards it
     * to the view; it is reset before each batch and on pause.
     */
    val progressTracker = ProgressTracker {
        view.setProgress(it)
    }

    override fun bindSession(
        fetchListener: SessionDataListener,
        longTimeLoadingHandler: SessionTag,
        recommendSessionKey: String?) {
        // Runs before the list request; when a cached session is later restored, buildUserData
        // sets the ExerciseStats counters from the cache.
        ExerciseStats.init()

        // Only this first request carries fetchSuggestion; the retries and the dummy toggle call
        // fetchSessionList without it, so they fall back to false.
        fetchSessionList(
            dummyAutoPlay = false,
            sessionId = sessionId,
            courseType = courseType,
            fetchListener = fetchListener,
            fetchSuggestion = SessionCodes.isSuccessCode(mode),
            recommendSessionKey = recommendSessionKey
        )
    }

    /**
     * Before the first list arrives, this returns a new empty list instead of null.
     */
    override fun getSessionItems(): List<SessionItem> = sessionItems ?: mutableListOf<SessionItem>()

    override fun getSuggestionTip() = suggestionTip

    /**
     * Completable.merge subscribes to the three deletions together and completes only when all of
     * them have completed; if any of them fails, the merged result fails.
     */
    private fun clearDirtyCache(sessionId: String): Completable {
        return Completable.merge(
            PerformanceIdConverter.deletePerformance(performanceId),
            SessionCache.deleteApiSessionCacheAsync(sessionId, performanceId),
            SessionCache.deleteSessionUserCacheAsync(sessionId, performanceId))
    }

    /**
     * Emits content only when three things exist: a performance record, a user cache and an API
     * cache. The record is found by the presenter's sessionId when that is set, and by the session
     * key otherwise. If any of the three is missing, the stale entries for the found sessionId are
     * cleared before the error is raised, and resumeStudy then falls back to the network.
     */
    private fun fetchCachedSession(key: String): Observable<SessionData> {
        return Observable.create<NCCSessionContent>({ emitter ->

            val performance = if (sessionId != null) {
                PerformanceIdConverter.findPerformance(sessionId, performanceId)
            } else {
                PerformanceIdConverter.findPerformanceByKey(performanceId, key)
            }

            // With no performance, fallback arguments are passed, so the lookup runs and the check
            // below still fails on the null performance.
            val resultCache =
                SessionCache.getApiSessionCache(
                    performance?.sessionId ?: "",
                    performance?.id ?: 0L
                )

            val cachedContent = if (resultCache != null) {
                resultCache.toNCCSessionContent()
            } else null

            // 只有所有缓存信息存在才能进入正常的 session
            if (performance != null &&
                SessionCache.getSessionUserCache(performance.sessionId, performance.id) != null &&
                cachedContent != null
            ) {
                emitter.onNext(cachedContent)
            } else {
                // When a performance exists, the error is only emitted after its caches are
                // deleted; onErrorComplete makes a failed deletion still reach doOnCompleted and
                // emit the error.
                performance?.sessionId?.let {
                    // 如果当前的 session 缓存不全，要对id进行清理
                    clearDirtyCache(it)
                        .onErrorComplete()
                        .doOnCompleted {
                            emitter.onError(IllegalStateException("cache is not available"))
                        }.retryByTrigger()
                } ?: emitter.onError(IllegalStateException("cache is not available"))
            }
        }, Emitter.BackpressureMode.DROP)
            .map {
                // userDataProvider restores progress and reward counters through buildUserData,
                // unlike the network path, which passes none.
                SessionDataFactory.createSessionData(
                    content = it,
                    activityIds = null,
                    userDataProvider = { content -> buildUserData(content) })
            }
            .doOnNext {
                // Collects the distinct assets of all activities and starts a background download;
                // its outcome is only logged and does not hold back delivery of the cached
                // session.
                it?.activityList?.map { sessionActivityData -> sessionActivityData.assets }
                    ?.flatMap { assets -> assets }
                    ?.toSet()
                    ?.toList()
                    ?.let { assets ->
                        prefetchAssets(assets)
                    }
            }
    }

    /**
     * Normal-priority download whose callbacks only log; nothing is retried or reported to the
     * view.
     */
    private fun prefetchAssets(list: List<Asset>) {
        AssetManager.download(
            assetList = list,
            priority = AssetsFetchPriority.NORMAL,
            onProgress = { completeAssets, totalAssets ->
                SessionLogger.logDebug("PreloadPresenter",
                    "cached download completeAssets.size :${completeAssets.size} total:${totalAssets.size}")
            },
            onError = {
                SessionLogger.logInfo("PreloadPresenter",
                    "cached download error msg:${it.info},error code:${it.errorCode} url:${it.asset.url}")
            },
            onFinish = { successAssets: List<Asset>, errorAssets: List<AssetError> ->
                SessionLogger.logInfo("PreloadPresenter",
                    "cached download success:${successAssets.size} failed:${errorAssets.size}")
            }
        )
    }

    /**
     * Restores cached progress only when both the performance and the user cache exist and the
     * cache's sessionId matches the content. In that case the ExerciseStats counters are copied
     * from the cache first. Otherwise it starts fresh at activity index 0 with empty coin data.
     */
    private fun buildUserData(content: NCCSessionContent): SessionUserData {
        val performance =
            PerformanceIdConverter.findPerformance(content.sessionId, performanceId)
        val performanceCache =
            SessionCache.getSessionUserCache(content.sessionId, performanceId)

        return if (performanceCache != null &&
            performance != null &&
            performanceCache.sessionId == content.sessionId
        ) {
            ExerciseStats.setOriginalCount(performanceCache.originalCount)
            ExerciseStats.setRecordRewardCount(performanceCache.recordRewardCount)
            ExerciseStats.setTimeRewardCount(performanceCache.timeRewardCount)
            ExerciseStats.setStreakRewardCount(performanceCache.streakRewardCount)
            ExerciseStats.setStreak(performanceCache.streakTimes)
            performanceCache.toSessionUserData()
        } else {
            SessionUserData(
                sessionId = content.sessionId,
                nextActivityIndex = 0,
                coinUserData = CoinUserData()
            )
        }.apply {
            ExerciseLogger.e("StateTransition", null, "从缓存中恢复到的用户数据 $this")
        }
    }

    /**
     * Requests the session list on io and delivers on main. The empty-list and error branches
     * schedule this same method again through view.runAfterDelay(2), with the same dummyAutoPlay,
     * sessionId, courseType and recommendSessionKey. dummyListener re-runs it with the autoPlay
     * value chosen by the user.
     */
    private fun fetchSessionList(
        dummyAutoPlay: Boolean,
        sessionId: String? = null,
        courseType: Int = 1,
        fetchListener: SessionDataListener,
        fetchSuggestion: Boolean = false,
        recommendSessionKey: String? = null
    ) {
        // Passed to showSessionItems so a screen toggle can reload the list. This reload carries
        // neither recommendSessionKey nor fetchSuggestion.
        val dummyListener = object : ScreenToggleListener {
            override fun setAutoPlay(autoPlay: Boolean) {
                analytics?.doUmsAction("switch_dummy",
                    "target_dummy" to autoPlay.toString())
                // Starts a new list request; the earlier one stays in rxCompositeContext.
                fetchSessionList(
                    dummyAutoPlay = autoPlay,
                    sessionId = sessionId,
                    courseType = courseType,
                    fetchListener = fetchListener)
            }
        }

        val hostBridge = PluginManager.safeGet(HostBridge::class.java)
        // The stored performance is read inside the io chain so that the lookup and the API call
        // both run off the main thread.
        val call = Observable.fromCallable {
            PerformanceIdConverter.getPerformanceById(performanceId)
        }.flatMap {
            val api =
                DWApi.getService(NCCSessionApi::class.java)

            // Chooses which stored key to send. With a non-null sessionId that matches the stored
            // performance's sessionId, and any performanceId other than 7, the stored key is
            // reused. Otherwise, when sessionId is set, an empty key is sent. With no sessionId,
            // the stored key (or null) is used, so a list opened without a session id resumes from
            // the last key.
            val sessionKey = if (performanceId != 7L && sessionId != null && sessionId == it?.sessionId) {
                it?.key
            } else {
                if (sessionId != null) "" else it?.key
            }

            api.getSessions(
                dummyAutoPlay,
                hostBridge.isHostLoggedIn(context),
                sessionId,
                courseType,
                fetchSuggestion,
                sessionKey,
                recommendSessionKey
            )
        }.subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())

        // doOnNext runs before the subscriber's onNext, so getSessionItems and getSuggestionTip
        // already hold the new values when the view is told to show the items.
        val subscription = call.doOnNext { sessions: Sessions ->
            sessionItems = sessions.sessions.toMutableList().apply {
                // rawIndex records each item's position in the server response.
                forEachIndexed { index, item -> item.rawIndex = index }
            }
            suggestionTip = sessions.tip
        }.subscribe(object : BaseSubscriber<Sessions>() {
            override fun onStart() {
                super.onStart()
                view.showLoadingView()
            }

            override fun onNext(sessions: Sessions) {
                super.onNext(sessions)
                // An empty or missing list is treated like a failure and retried after the delay.
                // The loading view stays up and no analytics event is sent.
                if (sessions?.sessions == null || sessions.sessions.isEmpty()) {

                    view.runAfterDelay(2) {
                        fetchSessionList(
                            dummyAutoPlay = dummyAutoPlay,
                            sessionId = sessionId,
                            courseType = courseType,
                            fetchListener = fetchListener,
                            recommendSessionKey = recommendSessionKey
                        )
                    }
                } else {
                    analytics?.doUmsAction("get_multiple_sessions", "sessionKeys" to sessions.sessions.map {
                        it.key
                    }.joinToString(",") { it })
                    // The Runnable binds the first session's key, so study always starts from
                    // sessions.first() once the view runs it.
                    view.showSessionItems(sessions.sessions, dummyAutoPlay, dummyListener, Runnable {
                        bindListener(sessions.sessions.first().key, fetchListener)
                    }, fetchListener)
                    view.hideErrorView()
                }
            }

            // Every error schedules another attempt after the same delay, with no limit on the
            // number of retries. The failure event is logged right away, and the retry event is
            // logged when the retry runs.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.runAfterDelay(2) {
                    analytics?.doUmsAction("session_list_request_retry")
                    fetchSessionList(
                        dummyAutoPlay = dummyAutoPlay,
                        sessionId = sessionId,
                        courseType = courseType,
                        fetchListener = fetchListener,
                        recommendSessionKey = recommendSessionKey)
                }
                analytics?.doUmsAction("session_list_request_failed")
            }
        })
        rxCompositeContext.addSubscription(subscription)
    }

    /**
     * hasCache true leads to the cached path; false, or an error from checkProgress, starts a new
     * study. Both paths can end in fetchFallback.
     */
    override fun bindListener(key: String, fetchListener: SessionDataListener) {
        PluginManager.safeGet(SessionController::class.java).checkProgress(
            key,
            SessionTypeMapper.mapSessionType(mode, courseType))
            .observeOn(Schedulers2.main())
            .subscribe(object : BaseSubscriber<Boolean>() {
                override fun onNext(hasCache: Boolean) {
                    super.onNext(hasCache)
                    // 1. 没有本地缓存
                    // 2. 有本地缓存
                    if (hasCache == true) {
                        resumeStudy(key, fetchListener)
                    } else {
                        startNewStudy(key, fetchListener)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    SessionLogger.logWarn("PreloadPresenter",
                        "error:$e")
                    startNewStudy(key, fetchListener)
                }
            })
            .addTo(rxCompositeContext)
    }

    /**
     * The cached SessionData goes straight to the listener without the asset download gate that
     * the network path uses. A null value falls back to startNewStudy. An error, including the
     * missing-cache error from fetchCachedSession, goes to fetchFallback.
     */
    protected fun resumeStudy(key: String, fetchListener: SessionDataListener) {
        analytics?.doUmsAction(
            "start_study", "session_key" to key,
            "is_resume" to true.toString())
        fetchCachedSession(key = key)
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())
            .subscribe(object : BaseSubscriber<SessionData>() {

                override fun onStart() {
                    super.onStart()
                    view.hideLoadingView()
                }

                override fun onNext(sessionData: SessionData) {
                    super.onNext(sessionData)
                    if (sessionData == null) {
                        startNewStudy(key, fetchListener)
                    } else {
                        fetchListener.onSessionData(sessionData)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    fetchFallback(key, fetchListener)
                }
            })
            .addTo(rxCompositeContext)
    }

    /**
     * Builds the network pipeline and hands it to subscribeSessionDetail, which does the
     * subscribing; nothing is requested until then. Only a getSession failure fails the zip,
     * because chunking and translation errors are replaced by defaults. Each emitted result gets
     * the key set and is written to the API cache on a separate fire-and-forget subscription.
     */
    protected open fun fetchFallback(key: String, fetchListener: SessionDataListener) {
        val api =
            DWApi.getService(NCCSessionApi::class.java)

        val sessionObservable = api.getSession(key)
        val srChunkingObservable = api.getSrChunking(key)
            .onErrorReturn(ChunkingFallback.instance::defaultChunking)
        val translationsObservable = api.getTranslation(key)
            .onErrorReturn(TranslationFallback.instance::defaultTranslation)

        val sessionDetail = Observable.zip(
            sessionObservable,
            srChunkingObservable,
            translationsObservable,
            SessionZipper.instance::combineSessionContent)
            .flatMap(ActivityFetcher(api))
            .doOnNext {
                SessionLogger.logDebug("PreloadPresenter",
                    "doOnNext before to cache $it")
                // The key is set before caching so that later key-based performance lookups can
                // match this content.
                it.first.key = key
                SessionCache.putApiSessionCacheAsync(
                    it.first.toSessionApiCacheWithIntro(performanceId))
                    .subscribe(ActionSubscriber())
            }
        subscribeSessionDetail(key, sessionDetail, fetchListener)
    }

    /**
     * When the performance is already completed and mode is not a success code, loading waits for
     * view.runOnSessionEnd. Otherwise, and on any error, fetchFallback runs at once.
     */
    private fun startNewStudy(key: String, fetchListener: SessionDataListener) {
        analytics?.doUmsAction(
            "start_study", "session_key" to key, "is_resume" to false.toString()
        )
        val sessionController = PluginManager.safeGet(SessionController::class.java)
        val subscription = sessionController.hasCompleted(performanceId)
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())
            .subscribe(object : BaseSubscriber<Boolean>() {
                override fun onNext(completed: Boolean) {
                    super.onNext(completed)
                    if (completed == true && !SessionCodes.isSuccessCode(mode)) {
                        view.runOnSessionEnd(Runnable {
                            fetchFallback(key, fetchListener)
                        })
                    } else {
                        fetchFallback(key, fetchListener)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    fetchFallback(key, fetchListener)
                }
            })
        subscription.addTo(rxCompositeContext)
    }

    /**
     * Used as an onErrorReturn function: a failed chunking request is logged and replaced by an
     * empty SessionSRChunkingContent, so the zip still emits.
     */
    private class ChunkingFallback {
        companion object {
            val instance = ChunkingFallback()
        }

        fun defaultChunking(throwable: Throwable): SessionSRChunkingContent {
            SessionLogger.logError("PreloadPresenter",
                throwable.message)
            return SessionSRChunkingContent()
        }
    }

    /**
     * Replaces a failed translation request with TranslationResponse.createDefault() so the zip in
     * fetchFallback still emits.
     */
    private class TranslationFallback {
        companion object {
            val instance = TranslationFallback()
        }

        fun defaultTranslation(throwable: Throwable): TranslationResponse {
            SessionLogger.logError("PreloadPresenter",
                throwable.message)
            return TranslationResponse.createDefault()
        }
    }

    /**
     * Combine function for the zip: it writes the chunking data into the session content in place
     * and passes the translation along beside it.
     */
    private class SessionZipper {
        companion object {
            val instance = SessionZipper()
        }

        fun combineSessionContent(
            sessionContent: NCCSessionContent,
            srChunkingContent: SessionSRChunkingContent,
            translation: TranslationResponse
        ): Pair<NCCSessionContent, TranslationResponse> {
            sessionContent.srChunkingPbString = srChunkingContent.pbString
            return Pair(sessionContent, translation)
        }
    }

    /**
     * flatMap step that adds favorite-activity data. The collection is only requested when the
     * content's explanationType allows favorites; otherwise, or when the request fails, an empty,
     * false ActivityCollectData is used.
     */
    private class ActivityFetcher(
        private val api: NCCSessionApi
    ) : Func1<Pair<NCCSessionContent, TranslationResponse>,
        Observable<Triple<NCCSessionContent, ActivityCollectData, TranslationResponse>>> {

        override fun call(sessionContent: Pair<NCCSessionContent, TranslationResponse>):
            Observable<Triple<NCCSessionContent, ActivityCollectData, TranslationResponse>> {
            return if (NCCSessionContent.isFavoriteAllowed(
                    sessionContent.first.explanationType)) {
                // getActivityCollection returns a single-value type here, so toObservable is
                // needed to fit the flatMap.
                api.getActivityCollection()
                    .onErrorReturn(ActivityFallback.instance::emptyActivities)
                    .map(TripleMapper(sessionContent))
                    .toObservable()
            } else {
                val activityData = ActivityCollectData(ArrayList<String>(), false)
                Observable.just(
                    Triple(
                        sessionContent.first, activityData, sessionContent.second))
            }
        }
    }

    /**
     * onErrorReturn target that logs the failure and returns an empty, false ActivityCollectData
     * so the session still loads.
     */
    private class ActivityFallback {
        companion object {
            val instance = ActivityFallback()
        }

        fun emptyActivities(throwable: Throwable): ActivityCollectData {
            SessionLogger.logError("PreloadPresenter",
                throwable.message)
            return ActivityCollectData(ArrayList<String>(), false)
        }
    }

    /**
     * Holds the zipped pair and adds the activity data that arrives later, producing the triple
     * that SessionDetailFlow expects.
     */
    private class TripleMapper(
        private val sessionContent: Pair<NCCSessionContent, TranslationResponse>
    ) : Func1<ActivityCollectData, Triple<NCCSessionContent, ActivityCollectData, TranslationResponse>> {
        override fun call(activityData: ActivityCollectData):
            Triple<NCCSessionContent, ActivityCollectData, TranslationResponse> {
            return Triple(
                sessionContent.first, activityData, sessionContent.second)
        }
    }

    /**
     * Filter hook applied to each activity when network content is turned into SessionData. The
     * default keeps every activity; the cached path does not pass it.
     */
    protected open fun shouldIncludeActivity(activity: ActivityData): Boolean = true

    /**
     * key is not used; the flow only needs the observable and the listener.
     */
    protected fun subscribeSessionDetail(key: String,
                                         apiObservable: Observable<Triple<NCCSessionContent, ActivityCollectData, TranslationResponse>>,
                                         fetchListener: SessionDataListener) {
        SessionDetailFlow(apiObservable, fetchListener).invoke()
    }

    /**
     * One subscription lifecycle for the network session. invoke can run again after an error, on
     * ResumeListener.onResume, or through retryFetch, and each run subscribes to apiObservable
     * anew and adds a new subscription to rxCompositeContext.
     */
    private inner class SessionDetailFlow(val apiObservable: Observable<Triple<NCCSessionContent, ActivityCollectData, TranslationResponse>>,
                                          private val fetchListener: SessionDataListener) {
        operator fun invoke() {
            val detailSubscription =
                apiObservable.map(SessionDataMapper())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SessionDetailSubscriber())

            rxCompositeContext.addSubscription(detailSubscription)
        }

        /**
         * Runs for each emitted triple. It tags analytics with the session id and builds
         * SessionData without a userDataProvider, so this path starts without restored user
         * progress, using the favorite activity IDs, the translation and the shouldIncludeActivity
         * filter.
         */
        private inner class SessionDataMapper
            : Func1<Triple<NCCSessionContent, ActivityCollectData, TranslationResponse>, SessionData> {

            override fun call(triple: Triple<NCCSessionContent, ActivityCollectData, TranslationResponse>):
                SessionData {
                analytics?.addCommonParams(
                    "darwin_session_id" to triple.first.sessionId)
                analytics?.doUmsAction("get_session")
                SessionLogger.logDebug("PreloadPresenter",
                    "doOnNext triple first ${triple.first}")
                return SessionDataFactory.createSessionData(
                    content = triple.first,
                    activityIds = triple.second.activityIDs.toMutableList(),
                    userDataProvider = null,
                    translationResponse = triple.third,
                    activityFilter = { shouldIncludeActivity(it) }
                )
            }
        }

        /**
         * Receives the mapped SessionData on the main thread and only hands it to the listener
         * once the first download batch finishes without errors.
         */
        private inner class SessionDetailSubscriber : BaseSubscriber<SessionData>() {
            override fun onStart() {
                super.onStart()
                view.hideLoadingView()

                // Internal pause/resume listener
                view.bindLifecycle(ResumeListener())
            }

            /**
             * Logs, reports an AlarmException and, after the next layout, re-runs the flow; there
             * is no retry limit.
             */
            override fun onError(error: Throwable) {
                super.onError(error)
                SessionLogger.logException("PreloadPresenter",
                    error,
                    "fetch error")
                CrashReporter2.report(
                    AlarmException(
                        "fetch error : $error"))
                analytics?.doUmsAction("session_detail_request_failed")

                view.runAfterLayout {
                    retryFetch()
                }
            }

            override fun onNext(sessionData: SessionData) {
                super.onNext(sessionData)
                // Builds the distinct asset list in first-seen order; downloadAll relies on this
                // order to split off the assets of the first activities.
                val assets = sessionData.activityList
                    .map { it.assets }
                    .flatMap { it ->
                        it
                    }.toSet().toList()

                analytics?.doUmsAction("start_download_assets")

                downloadAll(sessionData, assets)
            }

            private fun retryFetch() {
                analytics?.doUmsAction("session_detail_request_retry")

                this@SessionDetailFlow.invoke()
            }

            /**
             * Downloads in two batches. The first batch, at high priority, drives progressTracker,
             * and its completion decides success. The second batch, at normal priority, only logs.
             * With no assets it finishes at once, and it is called again on retry and on resume.
             */
            private fun downloadAll(sessionData: SessionData, assetList: List<Asset>) {
                view.hideLoadingView()

                // distinct assets of the first 20% of activities are fetched first
                val assetCount = ceil(sessionData.activityList.size * 0.2).toInt()
                    .let { pageCount ->
                        mutableSetOf<Asset>().apply {
                            for (i in 0 until pageCount) {
                                addAll(sessionData.activityList[i].assets)
                            }
                        }.size
                    }

                // An empty list also covers an empty activityList, where pageCount is 0 and the
                // loop does nothing.
                if (assetList.isEmpty()) {
                    notifyAllAssetDone(sessionData)
                } else {
                    analytics?.doUmsAction("start_download")

                    progressTracker.reset()
                    AssetManager.download(
                        assetList = assetList.subList(0, assetCount),
                        priority = AssetsFetchPriority.HIGH,
                        onProgress = { complete: List<Asset>, total: List<Asset> ->
                            progressTracker.update(complete.size, total.size)
                            SessionLogger.logDebug("PreloadPresenter",
                                "completeAssets.size :${complete.size} total:${total.size}")
                        },
                        onError = { assetError ->
                            SessionLogger.logInfo("PreloadPresenter",
                                "error msg:${assetError.info},error code:${assetError.errorCode} url:${assetError.asset.url}")
                        },
                        onFinish = { successAssets: List<Asset>, errorAssets: List<AssetError> ->
                            if (errorAssets.isNotEmpty()) {
                                analytics?.doUmsAction("download_failed")
                                retryDownload(sessionData, assetList)
                            } else {
                                notifyAllAssetDone(sessionData)
                            }
                            SessionLogger.logInfo("PreloadPresenter",
                                "success:${successAssets.size} failed:${errorAssets.size}")
                        }
                    )
                    // On pause, the progress is reset and every asset in the list is cancelled off
                    // the main thread. On resume, downloadAll is called again on the main thread,
                    // which starts the batches over.
                    view.bindLifecycle(object : PauseResumeListener {
                        override fun onPause() {
                            progressTracker.reset()
                            Observable.create<Boolean>({ emitter ->
                                AssetManager.cancelDownload(assetList)
                                emitter.onNext(true)
                                emitter.onCompleted()
                            }, Emitter.BackpressureMode.DROP)
                                .subscribeOn(Schedulers2.computation())
                                .subscribe(BaseSubscriber<Boolean>())
                        }

                        override fun onResume() {
                            Observable.just(true)
                                .subscribeOn(Schedulers2.computation())
                                .observeOn(Schedulers2.main())
                                .subscribe { downloadAll(sessionData, assetList) }
                        }
                    })
                    // The rest of the list downloads at normal priority alongside the first batch;
                    // its failures are only logged and do not block study.
                    AssetManager.download(
                        assetList = assetList.subList(assetCount, assetList.size),
                        priority = AssetsFetchPriority.NORMAL,
                        onError = { assetError ->
                            SessionLogger.logInfo("PreloadPresenter",
                                "error msg:${assetError.info},error code:${assetError.errorCode} url:${assetError.asset.url}")
                        },
                        onFinish = { success: List<Asset>, failed: List<AssetError> ->
                            SessionLogger.logDebug("PreloadPresenter",
                                "success:${success.size} failed:${failed.size}")
                        })
                }
            }

            private fun retryDownload(sessionData: SessionData, assetList: List<Asset>) {
                view.runAfterLayout {
                    downloadAll(sessionData, assetList)
                }
            }

            /**
             * This is the only place where network-loaded data reaches the listener: the download
             * state is reset, then onSessionData is called.
             */
            private fun notifyAllAssetDone(sessionData: SessionData) {
                view.resetDownloadState()
                gotoStudy(sessionData)
                analytics?.doUmsAction("download_all_finished")
            }

            private fun gotoStudy(sessionData: SessionData) {
                SessionLogger.logDebug("PreloadPresenter",
                    "assert is ready goto study")
                fetchListener.onSessionData(sessionData)
            }

            /**
             * onPause unsubscribes this subscriber, so a late result is ignored; onResume calls
             * invoke, which subscribes a new SessionDetailSubscriber to the same observable.
             */
            inner class ResumeListener : PauseResumeListener {
                override fun onPause() {
                    unsubscribe()
                }

                override fun onResume() {
                    this@SessionDetailFlow.invoke()
                }
            }
        }
    }
}
