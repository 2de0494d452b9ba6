/*
 * Runs a sequence of exercise activities that arrive from the server in bundles, moving through
 * warm-up rounds and numbered parts until the server reports a result. On entry, loadInitialState
 * either restores the saved state and bundle or calls start, which asks for the first bundle.
 * fetchNextBundle downloads every asset in a bundle, then either shows the result or builds a
 * fresh PTState, saves it and hands control to dispatchByState. dispatchByState chooses a
 * transition screen or an activity from the state flags, and prepareAndShow sets one-time guide
 * flags, fetches that activity's assets and loads it into the view. submitAnswer records the
 * answer, advances the index, saves and dispatches again, so ptState, activityDataList and
 * guideConfig are shared by every step and must change together.
 */
package com.liulishuo.lingodarwin.pt.exercise

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.agent.progress.ProgressAgent
import com.liulishuo.lingodarwin.cccore.helper.CoinChangeModel
import com.liulishuo.lingodarwin.center.ab.DmpABApi
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.course.assets.AssetManager
import com.liulishuo.lingodarwin.course.assets.AssetsFetchPriority
import com.liulishuo.lingodarwin.exercise.base.agent.TestCountDownAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.isAllAssetAvailable
import com.liulishuo.lingodarwin.exercise.mcq.McqData
import com.liulishuo.lingodarwin.pt.PtResource
import com.liulishuo.lingodarwin.pt.model.PTDetainModel
import com.liulishuo.lingodarwin.pt.model.PTGuideConfig
import com.liulishuo.lingodarwin.pt.model.PTNextActivityBundleModel
import com.liulishuo.lingodarwin.pt.model.PTNextRequestModel
import com.liulishuo.lingodarwin.pt.model.PTNextResponseModel
import com.liulishuo.lingodarwin.pt.model.PTStartResponseModel
import com.liulishuo.lingodarwin.pt.model.resetAll
import com.liulishuo.lingodarwin.pt.model.retrieveActivityIds
import com.liulishuo.lingodarwin.pt.route.PtLogger
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.plugin.ServiceLocator
import rx.Observable
import rx.functions.Action0
import rx.functions.Func2

/**
 * Presenter behind PTExerciseContract.View. The repository defaults to one built from the same
 * context. The init block registers the agents on agentCenter, so they exist before any activity
 * is loaded. useV2Flow is only passed to view.showResult, and start() picks its own flag from the
 * host version code.
 */
class ExercisePresenter(
    private val context: Context,
    private val repository: PtExerciseProvider = PtExerciseProvider(context),
    private val view: PTExerciseContract.View,
    val agentCenter: AgentCenter,
    private val countDownAgent: TestCountDownAgent,
    private val useV2Flow: Boolean,
    private val rxCompositeContext: RxManager,
    private val isNewUser: Boolean = false
) {

    /**
     * Guards agentCenter so that pause and resume each take effect once. Repeated pause calls do
     * nothing until resume runs, and the reverse is also true.
     */
    private var paused: Boolean = false

    /**
     * Set as a side effect inside the zip combiner in startWithFlag, before onNext reads it. A
     * failed or empty A/B lookup leaves it false.
     */
    private var isV2 = false

    /**
     * Stays null until loadDetainModel succeeds. While it is null, onBackPressed falls back to
     * showConfirm for users who are not new.
     */
    private var detainModel: PTDetainModel? = null
    /**
     * Chosen by whether mock mode is on, and used only as the argument to abByUserID in
     * startWithFlag.
     */
    private val abTestId = if (AppConfig.isMockEnabled()) 307 else 70

    /**
     * buildStateFromBundle replaces this whole object for each new bundle. Answers, warm-up
     * restarts and back-press resume counting change it in place between bundles.
     */
    private var ptState: PTState = PTState()
    /**
     * Read at ptState.activityIndex everywhere, so it must be replaced whenever ptState gets new
     * activity ids. setActivityDataList refills this instance instead of swapping in a new list.
     */
    private val activityDataList: MutableList<ActivityData> = mutableListOf()
    /**
     * A single instance that lives for the whole session. setGuideFlags clears each guide flag
     * once its guide has been shown. resetAll is called on it at warm-up activity, part end and
     * part start transitions.
     */
    private var guideConfig = PTGuideConfig()

    /**
     * Registers the countdown agent as an assembler, a dispatch agent that holds this presenter,
     * and a progress agent. The progress agent forwards each of its four callbacks to the matching
     * ...Done handler.
     */
    init {
        agentCenter.addAssembler(countDownAgent)
        agentCenter.addAgent(PTDispatchAgent(this))
        agentCenter.addAgent(object : ProgressAgent() {
            override val name: String = "exercise_presenter_progress_agent"

            override fun publish(coinChangeModel: CoinChangeModel) {
                onCoinChangeDone()
            }

            override fun handleLoseLife() {
                onLoseLifeDone()
            }

            override fun handlePlayCoinChangeAnim() {
                onPlayCoinChangeAnimDone()
            }

            override fun handlePlayLoseLifeAnim() {
                onPlayLoseLifeAnimDone()
            }
        })
    }

    /**
     * Zips the saved state with the saved next response, converted into a bundle and filtered. A
     * missing response gives a null list. When resuming is possible, the saved data is dispatched
     * directly; otherwise a new session starts. On error, the retry action reruns this whole load.
     */
    fun loadInitialState() {
        Observable.zip(
            repository.loadState(),
            repository.loadNextResponse()
                .map { response ->
                    response?.let { PTNextActivityBundleModel.from(it) }
                },
            Func2 { state: PTState?,
                    bundle: PTNextActivityBundleModel? ->
                PTData(bundle?.let { filterActivities(it) },
                    state
                )
            })
            .observeOn(Schedulers2.mainScheduler())
            .subscribe(object : BaseSubscriber<PTData>() {
                // Hides the loading view as soon as the subscription begins, not when the data
                // arrives.
                override fun onStart() {
                    view.hideLoading()
                }

                override fun onNext(data: PTData) {
                    super.onNext(data)
                    // The !! below rely on canResume being true only when both the state and the
                    // activity list are present.
                    if (data.canResume()) {
                        ptState = data.state!!
                        // Throws if filtering left the list empty, so the stored activity list is
                        // cleared and nothing is dispatched.
                        setActivityDataList(data.activityDataList!!)
                        dispatchByState(ptState, activityDataList, guideConfig)
                    } else {
                        start()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showDownloadErrorRes(
                        PtResource.string.pt_request_failed,
                        Runnable { loadInitialState() }
                    )
                }
            })
            .addTo(rxCompositeContext)
    }

    /**
     * Clears the list before it checks for emptiness. An empty input therefore leaves the list
     * empty and then throws.
     */
    private fun setActivityDataList(activityDataList: List<ActivityData>) {
        this.activityDataList.clear()
        this.activityDataList.addAll(activityDataList)
        if (this.activityDataList.isEmpty()) {
            throw IllegalStateException("Placement test activity bundle is EMPTY")
        }
    }

    /**
     * In warm-up, rewinds the index with resetIndex, steps it once with nextIndex, sets warm-up
     * progress to the list size and then shows the current activity or submits. Outside warm-up,
     * it asks the server for the next part with warmupSwitch 1.
     */
    fun onWarmUpOrNext() {
        if (ptState.isWarmUp) {
            ptState.resetIndex()
            ptState.nextIndex()
            ptState.resetWarmUpProgress(ptState.activitiesSize())
            resumeLastActivity()
        } else {
            requestNextPartFromServer()
        }
    }

    /**
     * A host version code above 0 selects the true flag for startWithFlag. A code of 0 or less
     * selects false.
     */
    fun start() {
        val versionCode = ServiceLocator.getService(HostBridge::class.java)
            .getHostVersionCode(context)
        startWithFlag(versionCode > 0)
    }

    /**
     * Zips the start call with the A/B lookup. The lookup is true only when the first data entry's
     * version equals "v2", and any error in the lookup becomes false, so only a failed start call
     * reaches onError. The work runs on the network scheduler and the results are delivered on the
     * main thread. The retry action reuses the same flag.
     */
    private fun startWithFlag(useV2Flow: Boolean) {
        Observable.zip(
            repository.start(useV2Flow),
            DWApi.create(DmpABApi::class.java).abByUserID(abTestId)
                .map { it.data?.getOrNull(0)?.version == "v2" }
                .onErrorReturn { false },
            Func2 { startResponseModel: PTStartResponseModel, abInfo: Boolean ->
                isV2 = abInfo
                startResponseModel
            })
            .subscribeOn(Schedulers2.networkScheduler())
            .observeOn(Schedulers2.mainScheduler())
            .subscribe(object : BaseSubscriber<PTStartResponseModel>() {
                override fun onStart() {
                    super.onStart()
                    view.showDownloading(PtResource.string.pt_initializing)
                }

                override fun onNext(response: PTStartResponseModel) {
                    super.onNext(response)

                    // The v2 path marks the state as warm-up and requests a warm-up bundle with
                    // warmupSwitch 2. The other path sends warmupSwitch 0 with no callback params.
                    if (isV2) {
                        ptState.isWarmUp = true
                        view.hideRest()
                        requestNextWarmUpFromServer()
                    } else {
                        requestNextFromStart()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showDownloadErrorRes(
                        PtResource.string.pt_request_failed,
                        Runnable { startWithFlag(useV2Flow) }
                    )
                }
            })
            .addTo(rxCompositeContext)
    }

    /**
     * For example, in warm-up with lastPart 2 the label is "warm_up3", and with lastPart 0 it is
     * "warm_up1". Outside warm-up, part 2 gives "part2" and part 0 gives an empty label.
     */
    fun getPartLabel(): String {
        return if (ptState.isWarmUp) {
            if (ptState.lastPart > 0)
                "warm_up${ptState.lastPart + 1}"
            else "warm_up1"
        } else {
            if (ptState.part > 0) "part${ptState.part}" else ""
        }
    }

    /**
     * Sends warmupSwitch 0 with neither answers nor callback params. It is used only right after a
     * non-v2 start.
     */
    private fun requestNextFromStart() {
        val request = PTNextRequestModel()
        request.warmupSwitch = 0
        fetchNextBundle(request)
    }

    /**
     * Sends warmupSwitch 1 with the current callback params and no answers.
     */
    fun requestNextPartFromServer() {
        val request = PTNextRequestModel()
        request.warmupSwitch = 1
        request.cbParams = ptState.callbackParams
        fetchNextBundle(request)
    }

    /**
     * Sends warmupSwitch 2 with the current callback params. It is called only from the v2 start
     * path.
     */
    private fun requestNextWarmUpFromServer() {
        val request = PTNextRequestModel()
        request.warmupSwitch = 2
        request.cbParams = ptState.callbackParams
        fetchNextBundle(request)
    }

    /**
     * Warm-up answers are never sent. Otherwise the answer map's values go in its iteration order,
     * which is insertion order for the LinkedHashMap that buildStateFromBundle creates.
     */
    fun requestNextWithAnswers() {
        val request = PTNextRequestModel()
        request.warmupSwitch = 0
        if (ptState.isWarmUp.not())
            request.answers = ptState.answerMap.values.toList()
        request.cbParams = ptState.callbackParams
        fetchNextBundle(request)
    }

    /**
     * Fire-and-forget: the subscription is not added to rxCompositeContext.
     */
    fun clearCache() {
        repository.clearAll()
            .subscribe(ActionSubscriber())
    }

    /**
     * Requests the next bundle, waits until all of its assets are downloaded and only then stores
     * or shows it. Any failure, whether in the request or the download, offers a retry that logs
     * "request_failed" and resends the same request object.
     */
    private fun fetchNextBundle(request: PTNextRequestModel) {
        repository.next(request)
            .subscribeOn(Schedulers2.networkScheduler())
            .map {
                // Runs on the network scheduler, because subscribeOn applies to everything
                // upstream of the first observeOn.
                PTNextActivityBundleModel.from(it)
            }
            .observeOn(Schedulers2.mainScheduler())
            .concatMap { bundle ->
                // 下载好了再去存储
                createBundleObservable(bundle)
            }
            .observeOn(Schedulers2.mainScheduler())
            .subscribe(object : BaseSubscriber<PTNextActivityBundleModel>() {

                override fun onStart() {
                    super.onStart()
                    view.showDownloading(PtResource.string.pt_loading_asset)
                }

                override fun onNext(bundle: PTNextActivityBundleModel) {
                    super.onNext(bundle)

                    // A finished response wipes the stored session and sets the local completion
                    // preference before the result screen appears.
                    if (bundle.response.isFinished) {   // 结束了，显示结果
                        repository.clearAll()
                            .subscribe(ActionSubscriber())
                        PrefsUtil.getInstance()
                            .putBoolean("key.pt.has_completed_local_pt", true)
                        view.showResult(bundle.response.ptResult, useV2Flow)
                    } else {  // 存储，准备执行下一流程
                        // The order matters here. The list is set first, the new state then reads
                        // the old ptState for lastPart and lastPartIsWarmUp, and dispatching waits
                        // in persistState until the state and response have both been saved.
                        setActivityDataList(filterActivities(bundle))
                        ptState = buildStateFromBundle(ptState, bundle)
                        persistState(ptState, bundle.response)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showDownloadErrorRes(PtResource.string.pt_request_failed, Runnable {
                        view.doAction("request_failed", null)
                        fetchNextBundle(request)
                    })
                }
            })
            .addTo(rxCompositeContext)
    }

    /**
     * Saves the state and then the response, one after the other, on the io scheduler. It then
     * dispatches on the main thread from the current fields, not from the parameters.
     */
    private fun persistState(
        state: PTState,
        response: PTNextResponseModel
    ) {
        repository.saveState(state)
            .andThen(repository.saveNextResponse(response))
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.mainScheduler())
            .subscribe(Action0 { dispatchByState(ptState, activityDataList, guideConfig) })
            .addTo(rxCompositeContext)
    }

    /**
     * Starts the index at 0 with empty answers, and carries over the resume count and progress.
     * For example, an old state at part 1 that is not warm-up, followed by a bundle for part 2,
     * gives part 2, lastPart 1 and lastPartIsWarmUp false.
     */
    private fun buildStateFromBundle(
        state: PTState,
        bundle: PTNextActivityBundleModel
    ): PTState =
        PTState(
            activityIds = bundle.retrieveActivityIds(),
            activityIndex = 0,
            isWarmUp = bundle.response.isWarmup,
            lastPartIsWarmUp = state.isWarmUp,
            part = bundle.response.ptPart,
            lastPart = state.part,
            callbackParams = bundle.response.cbParams,
            answerMap = LinkedHashMap(),
            remainResumeTimes = state.remainResumeTimes,
            progressInPartOrWarmUp = state.progressInPartOrWarmUp
        )

    /**
     * Warm-up bundles keep every activity. Part bundles keep only the activities whose id appears
     * in response.activityIds, in the bundle's own order. For example, ids [a, c] over a list [a,
     * b, c] give [a, c].
     */
    private fun filterActivities(
        bundle: PTNextActivityBundleModel
    ): List<ActivityData> {
        return if (bundle.response.isWarmup) {
            bundle.activityDataList
        } else {
            val ids = bundle.response.activityIds
            val idSet = ids.toSet()
            bundle.activityDataList.filter { idSet.contains(it.activityId) }
        }
    }

    /**
     * Decides what to show next from the state flags alone. Every branch that indexes
     * activityDataList does so only when activityFinished is false, which requires activityIndex
     * to be inside the list.
     */
    @VisibleForTesting
    fun dispatchByState(
        state: PTState,
        activityDataList: List<ActivityData>,
        guideConfig: PTGuideConfig
    ) {
        if (state.isWarmUp) {
            // A finished warm-up after previous part 3 shows the part-end screen. Any other
            // finished warm-up shows the warm-up-end screen and hides the rest view.
            if (state.activityFinished()) {
                if (isPreviousPartThree(state)) {
                    showPartResult(state)
                } else {
                    showWarmUpResult(state)
                    view.hideRest()
                }
            } else {
                // The first activity of a warm-up list logs the part view. When previousPart is 0,
                // a prompt is followed by the activity. Otherwise the rest screen for the previous
                // part is shown, and showPartEnd needs callbackParams to be non-null.
                if (state.isFirstActivityOfList()) {
                    // view pt_part
                    view.doAction(
                        "pt_view_part",
                        mapOf(
                            "part_index" to getPartLabel()
                        )
                    )
                    if (state.callbackParams != null &&
                        state.callbackParams!!.previousPart == 0
                    ) {
                        showPartPromptThenActivity(
                            state,
                            activityDataList[state.activityIndex],
                            guideConfig
                        )
                    } else {
                        showPartEnd(state, guideConfig)
                    }
                } else {
                    // For later warm-up activities, the skip option appears unless the previous
                    // part was 3.
                    showActivity(state, activityDataList[state.activityIndex])

                    if (!isPreviousPartThree(state)) {
                        view.showSkipWarmUp()
                    }
                }
            }
        } else {
            // A finished part logs a part view only when the part number changed, and then sends
            // the collected answers.
            if (state.activityFinished()) {
                if (state.lastPart != state.part) {
                    // view pt_part
                    view.doAction(
                        "pt_view_part",
                        mapOf(
                            "part_index" to getPartLabel()
                        )
                    )
                }

                requestNextAnswers()
            } else {
                // The first activity after a warm-up goes through the warm-up-end screen for part
                // 1 and through the part-start screen for any other part.
                if (state.lastPartIsWarmUp) {
                    if (state.part == 1) {
                        showWarmUpEnd(
                            state,
                            activityDataList[state.activityIndex],
                            guideConfig
                        )
                    } else {
                        showPartStart(
                            state,
                            activityDataList[state.activityIndex],
                            guideConfig
                        )
                    }
                } else {
                    // A part number that changed without a warm-up in between goes through the
                    // delayed path. The same part just shows the next activity.
                    if (state.lastPart != state.part) {
                        showWarmUpActivity(
                            state,
                            activityDataList[state.activityIndex],
                            guideConfig
                        )
                    } else {
                        showActivityWithGuide(
                            activityDataList[state.activityIndex],
                            guideConfig
                        )
                    }
                }
            }
        }
    }

    private fun requestNextAnswers() {
        requestNextWithAnswers()
    }

    /**
     * Resets part progress and guides and shows progress, then hands view.delayThen state.lastPart
     * along with the callback that loads the activity.
     */
    private fun showWarmUpActivity(
        state: PTState,
        activityData: ActivityData,
        guideConfig: PTGuideConfig
    ) {
        state.resetPartProgress()
        showProgress(view, state)
        guideConfig.resetAll()
        view.delayThen(
            state.lastPart,
            Runnable {
                prepareAndShow(guideConfig, activityData)
            }
        )
    }

    /**
     * Waits until the view is ready, then sets warm-up progress to the list size, shows the
     * activity and offers the skip option.
     */
    private fun showPartPromptThenActivity(
        state: PTState,
        activityData: ActivityData,
        guideConfig: PTGuideConfig
    ) {
        view.doWhenReady {
            state.resetWarmUpProgress(state.activitiesSize())
            prepareAndShow(guideConfig, activityData)
            view.showSkipWarmUp()
        }
    }

    /**
     * For example, previousPart 2 calls delayThen(1, …) and then showPartRest(2, …). Continuing
     * from the rest screen calls resumeLastActivity.
     */
    private fun showPartEnd(state: PTState, guideConfig: PTGuideConfig) {
        state.resetWarmUpProgress(state.activitiesSize())
        guideConfig.resetAll()
        showProgress(view, state)
        view.delayThen(
            state.callbackParams!!.previousPart - 1,
            Runnable {
                view.showPartRest(state.callbackParams!!.previousPart, Runnable { resumeLastActivity() })
            }
        )
    }

    /**
     * Uses the guideConfig field, not a passed-in config, and ignores state.
     */
    private fun showActivity(state: PTState, data: ActivityData) {
        prepareAndShow(guideConfig, data)
    }

    private fun showActivityWithGuide(data: ActivityData, guideConfig: PTGuideConfig) {
        prepareAndShow(guideConfig, data)
    }

    /**
     * Unlike showPartStart, this does not call resetAll, so guide flags cleared during the warm-up
     * keep their values.
     */
    private fun showWarmUpEnd(
        state: PTState,
        activityData: ActivityData,
        guideConfig: PTGuideConfig
    ) {
        state.resetPartProgress()
        showProgress(view, state)
        view.showActivity(
            activityData,
            state.part,
            Runnable {
                prepareAndShow(guideConfig, activityData)
            }
        )
    }

    /**
     * Resets guides as well as part progress before the part-start screen shows the activity.
     */
    private fun showPartStart(
        state: PTState,
        activityData: ActivityData,
        guideConfig: PTGuideConfig
    ) {
        state.resetPartProgress()
        guideConfig.resetAll()
        showProgress(view, state)
        view.showActivity(
            activityData,
            state.part,
            Runnable {
                prepareAndShow(guideConfig, activityData)
            }
        )
    }

    /**
     * Resets part progress and shows it before the warm-up-end screen.
     */
    private fun showWarmUpResult(state: PTState) {
        state.resetPartProgress()
        showProgress(view, state)
        view.showWarmUpEnd()
    }

    /**
     * Same as showWarmUpResult, but ends on the part-end screen.
     */
    private fun showPartResult(state: PTState) {
        state.resetPartProgress()
        showProgress(view, state)
        view.showPartEnd()
    }

    /**
     * Reads the progress and the maximum from progressInPartOrWarmUp, which buildStateFromBundle
     * carries across bundles.
     */
    private fun showProgress(view: PTExerciseContract.View, state: PTState) {
        view.updateProgress(
            state.progressInPartOrWarmUp.progress,
            state.progressInPartOrWarmUp.max
        )
    }

    /**
     * If every activity in the list is done, answers are sent to the server. Otherwise the
     * activity at the current index is shown again.
     */
    fun resumeLastActivity() {
        if (ptState.activityFinished()) {
            requestNextWithAnswers()
        } else {
            prepareAndShow(guideConfig, activityDataList[ptState.activityIndex])
        }
    }

    /**
     * Each guide type is shown at most once per flag setting. For example, the first oral reading
     * activity gets needGuide true and clears needORGuide, and each later one gets false. An MCQ
     * without a passage leaves both its needGuide and the flag unchanged, so the guide waits for
     * an MCQ that has a passage.
     */
    private fun setGuideFlags(
        guide: PTGuideConfig,
        data: ActivityData
    ) {
        when (data.activityDataType) {
            ActivityData.ActivityDataType.ORAL_READING -> {
                if (guide.needORGuide) {
                    data.config.needGuide = true
                    guide.needORGuide = false
                } else {
                    data.config.needGuide = false
                }
            }
            ActivityData.ActivityDataType.SENTENCE_REPETITION -> {
                if (guide.needSRGuide) {
                    data.config.needGuide = true
                    guide.needSRGuide = false
                } else {
                    data.config.needGuide = false
                }
            }
            ActivityData.ActivityDataType.MCQ -> {
                val lesson = data.lesson
                if (guide.needMcqGuide && lesson is McqData) {
                    if (!lesson.passage.isNullOrEmpty()) {
                        data.config.needGuide = true
                        guide.needMcqGuide = false
                    }
                } else {
                    data.config.needGuide = false
                }
            }
            else -> {
                // 不处理
            }
        }
    }

    /**
     * False when callbackParams is null.
     */
    private fun isPreviousPartThree(state: PTState): Boolean =
        state.callbackParams != null && state.callbackParams!!.previousPart == 3

    /**
     * Guide flags are set before the assets are fetched, so the config is final when the view
     * loads the activity.
     */
    private fun prepareAndShow(guide: PTGuideConfig, data: ActivityData) {
        setGuideFlags(guide, data)
        prepareActivityAssets(data)
    }

    /**
     * goExerciseView sets the countdown duration from the activity config before the view loads it
     * with agentCenter. Asset ids are deduplicated before a high-priority download. Download
     * progress is reported as completed and total counts, and a failed download offers a retry
     * that reruns this method.
     */
    private fun prepareActivityAssets(data: ActivityData) {
        val goExerciseView = {
            countDownAgent.durationMs = data.config.countdownDurationMillSecond
            showProgress(view, ptState)
            view.loadActivity(agentCenter, data)
        }

        // When every asset is already present, the activity opens at once with no download
        // progress.
        if (data.isAllAssetAvailable()) {
            goExerciseView()
        } else {
            AssetManager.download(
                data.assets.toSet().toList(),
                AssetsFetchPriority.HIGH,
                { completedAssets, totalAssets ->
                    view.showProgress(
                        PtResource.string.pt_downloading_asset,
                        completedAssets.size,
                        totalAssets.size
                    )
                },
                { /* nothing to do*/ },
                { _, failedErrors ->
                    if (failedErrors.isEmpty()) {
                        // An empty failure list counts as success, even when some assets were
                        // skipped.
                        goExerciseView()
                    } else {
                        view.showDownloadErrorRes(PtResource.string.pt_download_failed, Runnable {
                            prepareActivityAssets(data)
                        })
                    }
                }
            )
        }
    }

    /**
     * Wraps a normal-priority download of every activity's assets, deduplicated across the bundle,
     * as an Observable. It emits the bundle once and completes only when no asset failed;
     * otherwise it errors, which triggers the retry in fetchNextBundle. Emission happens on
     * whatever thread the download callback uses, which is why fetchNextBundle calls observeOn
     * again after concatMap.
     */
    private fun createBundleObservable(
        content: PTNextActivityBundleModel
    ): Observable<PTNextActivityBundleModel> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            AssetManager.download(
                content.activityDataList.flatMap { it.assets }.toSet().toList(),
                AssetsFetchPriority.NORMAL,
                { completedAssets, totalAssets ->
                    view.showProgress(
                        PtResource.string.pt_downloading_asset,
                        completedAssets.size,
                        totalAssets.size
                    )
                },
                { /* nothing to do */ },
                { _, failedErrors ->
                    if (failedErrors.isEmpty()) {
                        subscriber.onNext(content)
                        subscriber.onCompleted()
                    } else {
                        subscriber.onError(RuntimeException("download failed"))
                    }
                }
            )
        }
    }

    /**
     * Delegates to pauseAgent, which does nothing if the agents are already paused.
     */
    fun pause() {
        pauseAgent()
    }

    /**
     * Delegates to resumeAgent, which does nothing unless pauseAgent ran first.
     */
    fun resume() {
        resumeAgent()
    }

    private fun pauseAgent() {
        if (!paused) {
            agentCenter.pause()
            paused = true
        }
    }

    private fun resumeAgent() {
        if (paused) {
            agentCenter.resume()
            paused = false
        }
    }

    /**
     * When the view is showing a warm-up or part screen, it is only unpaused. Otherwise the agents
     * are paused and a dialog appears. In warm-up, cancel resumes the agents and the other choice
     * unpauses the view. Outside warm-up, confirming uses up resume chances.
     */
    fun onBackPressed() {
        if (view.isInWarmUp) {
            view.setPaused(false)
        } else if (view.isInPart) {
            view.setPaused(false)
        } else {
            pauseAgent()

            if (ptState.isWarmUp) {
                view.showQuitDialog({
                    resumeAgent()
                }, {
                    view.setPaused(false)
                })
            } else {
                val cancelListener = {
                    resumeAgent()
                }
                // For example, remainResumeTimes 2 drops to 1 and the state is saved. The next
                // confirm at 1 wipes the cache and sets isQuitTwice.
                val confirmListener = {
                    if (ptState.remainResumeTimes <= 1) {
                        clearCache()
                        PTCacheManager.getInstance().isQuitTwice = true
                    } else {
                        ptState.decreaseResumeTimes()
                        repository.saveState(ptState)
                            .subscribe(ActionSubscriber())
                    }

                    view.setPaused(false)
                }

                // New users always see the plain confirm. Other users see the detain dialog once
                // its model has loaded.
                if (isNewUser) {
                    view.showConfirm(
                        ptState.remainResumeTimes <= 1,
                        cancelListener,
                        confirmListener
                    )
                } else {
                    if (detainModel != null) {
                        view.showDetain(
                            detainModel!!,
                            ptState.remainResumeTimes,
                            cancelListener,
                            confirmListener
                        )
                    } else {
                        view.showConfirm(
                            ptState.remainResumeTimes <= 1,
                            cancelListener,
                            confirmListener
                        )
                    }
                }
            }
        }
    }

    /**
     * Cancels asset downloads through AssetManager and stops spring animations.
     */
    fun detach() {
        AssetManager.cancel()
        AnimHelper.stopAllSprings()
    }

    /**
     * Warm-up answers are not stored. For others, the id and type come from the current index, so
     * this must run before finishAnswerUpdate advances it.
     */
    private fun fillAnswerIds(model: AnswerModel) {
        if (!ptState.isWarmUp) {
            model.activityId = ptState.currentActivityId()
            model.activityType = activityDataList[ptState.activityIndex].activityType
            ptState.addAnswer(model.activityId, model)
        }
    }

    /**
     * Records the answer, advances and shows progress, then dispatches again once the state is
     * saved.
     */
    fun submitAnswer(answer: AnswerModel) {
        fillAnswerIds(answer)
        finishAnswerUpdate()
        repository.saveState(ptState)
            .subscribe(Action0 { dispatchByState(ptState, activityDataList, guideConfig) })
            .addTo(rxCompositeContext)
    }

    /**
     * Increments progress before the index moves, and the bar then shows the new values.
     */
    private fun finishAnswerUpdate() {
        ptState.increaseProgress()
        ptState.nextIndex()
        showProgress(view, ptState)
    }

    /**
     * Takes the first resource under BOX_ID and keeps it only if it is a PTDetainModel. An empty
     * list makes first() throw, which reaches the error handler. Failures are only logged, so
     * detainModel stays null.
     */
    fun loadDetainModel() {
        DmpClient.newRequest("", listOf(PTDetainModel.BOX_ID))
            .loadResources(PTDetainModel::class.java)
            .map {
                it[PTDetainModel.BOX_ID]?.first() as? PTDetainModel
            }
            .observeOn(SchedulerProvider.mainScheduler)
            .subscribe({
                detainModel = it
            }, {
                PtLogger.debug("ExercisePresenter", "Get PTDetain model failed", it)
            })
            .addToCompositeDisposable(rxCompositeContext)
    }
}
