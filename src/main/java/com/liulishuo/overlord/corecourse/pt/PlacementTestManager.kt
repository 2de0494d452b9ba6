/*
 * Runs a placement test as a set of RxJava pipelines. Callers push values into the public
 * subjects, and results come back through ptMessages and errorMessages. Restore and next-activity
 * responses update the shared position fields under lock, persist them to the repository, and then
 * feed downloadRequests. A finished download emits an ActivityMessage for the current activity.
 * activityDoneRequests then moves to the next activity in the batch, or asks for a new batch once
 * the batch is used up. Every pipeline is subscribed in init through subscribeAndTrack, so an
 * error is logged and the stream resubscribes until dispose is called.
 */
package com.liulishuo.overlord.corecourse.pt

import android.util.LruCache
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.model.PTNextRequestModel
import com.liulishuo.overlord.corecourse.model.PbLesson
import com.liulishuo.overlord.corecourse.util.PicturePathResolver
import com.liulishuo.overlord.corecourse.util.ResDownloader
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Placement Test 业务模型层：
 * * 请求下一题、管理题目数据
 * * 管理 Placement Test 流程，不具体处理题目中的交互
 * * 恢复“答题”流
 */
class PlacementTestManager(private val repository: ResultRepository,
    private val resultStore: ResultCache) {

    /**
     * Part number; it stays -1 until a restore or a non-warm-up next response sets it, and warm-up
     * responses keep the previous value.
     */
    var ptPart = -1
        private set

    /**
     * Position within the part, persisted as repository.currentIndexInPart; it resets to 0 on a
     * part change or warm-up and grows by one per finished activity. While it is 0, downloads may
     * use the zip label, and the ActivityMessage asks for a countdown outside warm-up.
     */
    var ptPartIndex = -1
        private set

    /**
     * Index into the current batch that currentActivity reads; it restarts at 0 for each new
     * batch, while ptPartIndex keeps counting across batches of the same part.
     */
    var activityIndex = -1
        private set

    var isWarmUp = false
        private set

    /**
     * The current batch of activities, replaced under lock by a restore and by each unfinished
     * next response; it stays null until one of those runs.
     */
    var activities: List<PbLesson.PBPlacementTestActivity>? = null
        private set

    /**
     * Copied from each unfinished next response; the download pipeline gets the URL through
     * ActivityGroup's label instead.
     */
    var preloadAssetsZipUrl: String? = null
        private set

    /**
     * Assigned in the downloader's onAllReady callback; preloadActivityAssets returns early while
     * this is null, so the missing-asset check only runs after a download has completed.
     */
    var resPathUtil: PicturePathResolver? = null
        private set

    val activitiesOrEmpty: List<PbLesson.PBPlacementTestActivity>
        get() = activities ?: emptyList()

    val currentActivity: PbLesson.PBPlacementTestActivity?
        get() {
            // getOrNull turns an out-of-range index, such as the initial -1, into null instead of
            // throwing.
            return activities?.getOrNull(activityIndex)
        }

    val lessonType: CCKey.LessonType
        get() {
            // With no current activity a null type is handed to CCKey.toLessonType, which decides
            // the result.
            return CCKey.toLessonType(currentActivity?.activity?.type)
        }

    // 当前活动已开始且尚未结束
    val isActivityChanged: Boolean
        get() {
            // Example: activity A is shown, so startActivity is A; finishing it sets endActivity
            // to A and shows B, so startActivity is B and this returns true. Finishing the last
            // one makes endActivity equal the current activity, so this returns false until a new
            // message is emitted.
            val c = currentActivity ?: return false
            return startActivity == c && endActivity != c
        }

    /**
     * startActivity is recorded whenever an ActivityMessage is emitted, and endActivity whenever
     * activityDoneRequests fires; both are compared with == above.
     */
    private var startActivity: PbLesson.PBPlacementTestActivity? = null
    private var endActivity: PbLesson.PBPlacementTestActivity? = null

    /**
     * Keyed by request subject and holding the last value pushed into it, so an ErrorMessage can
     * carry that value as a token next to a weak reference to the subject.
     */
    private val resultCache = LruCache<Subject<*>, Any>(16)
    /**
     * Multi-field position updates are written inside this lock so they change as one group; the
     * getters read without it.
     */
    private val lock = Any()
    /**
     * Collects every subscription made by subscribeAndTrack; disposing it ends them and stops
     * their retries.
     */
    private val disposables = CompositeDisposable()

    /**
     * toSerialized orders onNext calls that come from the caller's thread, the computation
     * scheduler and downloader callbacks.
     */
    private val ptMessageSubject: Subject<Message2> = PublishSubject.create<Message2>().toSerialized()
    private val errorMessageSubject: Subject<ErrorMessage> = PublishSubject.create<ErrorMessage>().toSerialized()
    /**
     * Input subjects; each one drives exactly one pipeline set up in init.
     */
    val restoreRequests: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()
    val startRequests: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()
    val userAnswers: Subject<PTNextRequestModel.ActivityResultsEntity> = PublishSubject.create<PTNextRequestModel.ActivityResultsEntity>().toSerialized()
    val activityRequests: Subject<BooleanFlags> = PublishSubject.create<BooleanFlags>().toSerialized()
    val activityDoneRequests: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()
    val downloadRequests: Subject<ActivityGroup> = PublishSubject.create<ActivityGroup>().toSerialized()

    val ptMessages: Observable<Message2>
        get() = ptMessageSubject

    val errorMessages: Observable<ErrorMessage>
        get() = errorMessageSubject

    init {

        // [恢复]
        subscribeAndTrack(restoreRequests.doOnNext {
            // Emitted on the caller's thread, before the switch to the computation scheduler.
            ptMessageSubject.onNext(PreparationMessage(PreparationType.RESTORING))
        }.observeOn(SchedulerProvider.getComputationScheduler()).doOnNext {
            // Any throw in this block reaches the doOnError below, which resets the repository and
            // pushes startRequests, so a failed restore falls back to a fresh start.
            if (!repository.canResume()) {
                throw RuntimeException("can not resume")
            }

            // check Placement Test activities
            val placementActivities = repository.placementActivities
            // The cache counts as usable if it holds activities, or if it is in warm-up even when
            // it holds none.
            if (placementActivities != null && placementActivities.isNotEmpty() || repository.isWarmUp) {
                // nothing
            } else {
                CoreCourseLogger.logMessage(PlacementTestManager::class.java, "check invalid data")
                throw RuntimeException("invalid cache")
            }

            var part = repository.currentPart
            var activityIndex = repository.currentIndexInPart

            val pbActivities = placementActivities  // not null
            // restoreResults gives the position to resume at, clamped to the list. Example: 5
            // activities and a value of 7 gives index 4, and a stored in-part index of 9 becomes
            // 8.
            var index = resultStore.restoreResults(pbActivities)

            if (index <= 0) {
                index = 0
            } else if (index >= pbActivities.size) {
                index = pbActivities.size - 1
                CoreCourseLogger.logError(PlacementTestManager::class.java,
                                          "already last ")
                activityIndex = activityIndex -1
            }

            val warmUp = repository.isWarmUp
            synchronized(lock) {
                this@PlacementTestManager.activityIndex = index
                this@PlacementTestManager.ptPartIndex = activityIndex
                this@PlacementTestManager.ptPart = part
                this@PlacementTestManager.isWarmUp = warmUp
                this@PlacementTestManager.activities = pbActivities
            }

            // A part break that was in progress is shown again as an intermission instead of
            // resuming an activity, and no download is requested.
            if (repository.isInPartBreak) {
                val brokenPart = repository.breakPartNumber
                ptMessageSubject.onNext(IntermissionMessage(brokenPart,
                                                            ptPart))
            } else {
                // A last-chance free exit adds one resume and clears its flag. Then a countdown
                // flag is cleared without adding one; otherwise, outside warm-up, one more resume
                // is added.
                if (repository.isLastChanceFreeExit) {
                    repository.incrementResumeTimes()
                    repository.clearLastChanceFreeExit()
                }
                // 倒计时退出不会增加 resume 数
                if (repository.isCountDown) {
                    repository.clearCountDown()
                }
                else if (!warmUp) {
                    repository.incrementResumeTimes()
                }
                else if (pbActivities.isEmpty()) {
                    // In warm-up with an empty cached list, only a remote intermission is emitted,
                    // marked as interval when the cached previousPart is above 1.
                    val isInterval = repository.cbParams != null && repository.cbParams.previousPart > 1
                    ptMessageSubject.onNext(IntermissionMessage(
                            fromRemote = true,
                            isSrOr = isInterval))
                    return@doOnNext
                }

                // only download the latter activities, include current
                val groupActivities = activities
                // Reads the field assigned under lock above. Example: index 2 of 5 queues
                // activities 2, 3 and 4 with no label.
                if (groupActivities != null) {
                    downloadRequests.onNext(ActivityGroup(groupActivities.filterIndexed { index, _ ->
                        index >= this@PlacementTestManager.activityIndex }.toMutableList()))
                }
            }
        }.doOnError {
            // Clears cached progress and starts over through the start pipeline.
            repository.reset()
            startRequests.onNext(Unit)
        })

        // [开始]
        subscribeAndTrack(startRequests.doOnNext {
            // Remembered so the error message can hand back this value as its token.
            resultCache.put(startRequests, it)
        }.doOnNext {
            ptMessageSubject.onNext(PreparationMessage(PreparationType.INITIALIZING))
        }.observeOn(SchedulerProvider.getComputationScheduler()).concatMap {
            // concatMap sends one start request at a time and keeps them in order.
            repository.requestStart().toObservable()
        }.doOnError {
            val ref = WeakReference(startRequests as Subject<Any>)
            val token = resultCache[startRequests]
            errorMessageSubject.onNext(ErrorMessage(ErrorType.REQUEST_ERROR, true, ref, token))
        }.doOnNext {
            // Cached state from any previous run is cleared before the test is marked as started.
            repository.reset()
            repository.setAlreadyStarted(true)
            ptMessageSubject.onNext(PreludeMessage(it))
        })

        // 恢复时或请求图片包时
        subscribeAndTrack(downloadRequests.doOnNext {
            resultCache.put(downloadRequests, it)
        }.observeOn(SchedulerProvider.getComputationScheduler()).concatMapSingle { param ->
            var downloadSingle = downloadResources(param)
            // At the start of a part with a zip label, the zip download runs first. Then the
            // current activity's files are checked, and its assets are fetched again one by one
            // with the label cleared. This mutates param, which is the same object stored in
            // resultCache.
            val needPbActivity = this@PlacementTestManager.ptPartIndex == 0 && !param.label.isNullOrEmpty()
            val startActivity = this@PlacementTestManager.currentActivity
            if (needPbActivity && startActivity != null) {
                downloadSingle = downloadSingle.flatMap {
                    param.label = null
                    param.activities = mutableListOf(startActivity)
                    preloadActivityAssets(startActivity)
                    downloadResources(param)
                }
            }

            downloadSingle
        }.doOnError {
            val ref = WeakReference(downloadRequests as Subject<Any>)
            val token = resultCache[downloadRequests]
            errorMessageSubject.onNext(ErrorMessage(ErrorType.DOWNLOAD_ERROR, true, ref, token))
        }.doOnNext { allReady ->
            this@PlacementTestManager.repository.clearBreakPartNumber()
            // showCountDown is true only for the first activity of a part outside warm-up.
            val msg = ActivityMessage(this@PlacementTestManager.ptPart,
                                      this@PlacementTestManager.ptPartIndex,
                                      this@PlacementTestManager.isWarmUp,
                                      showCountDown = this@PlacementTestManager.ptPartIndex == 0 && !this@PlacementTestManager.isWarmUp,
                                      activity= this@PlacementTestManager.currentActivity,
                                      activityType = this@PlacementTestManager.lessonType)

            // Recording the shown activity lets isActivityChanged report true until the activity
            // is finished.
            this@PlacementTestManager.startActivity = msg.activity
            ptMessageSubject.onNext(msg)
        })

        // 只有这样才会触发 "下一题" 请求
        subscribeAndTrack(activityRequests.doOnNext {
            resultCache.put(activityRequests, it)
        }.doOnNext {
            ptMessageSubject.onNext(PreparationMessage(PreparationType.LOADING))
        }.observeOn(SchedulerProvider.getComputationScheduler()).map {
            // The request combines the caller's flags with the cached cb params and every answer
            // stored since the last batch.
            val pt = PTNextRequestModel()
            pt.setIsWarmupResults(it.isWarmupResults)
            pt.setCbParams(repository.cbParams)
            pt.setActivityResults(resultStore.getResults())
            if (it.forceWarmup) {
                pt.forceWarmup()
            }
            if (it.skipWarmup) {
                pt.skipWarmup()
            }
            pt
        }.concatMap {
            repository.requestNext(it).toObservable()
        }
        .doOnError {
            val ref = WeakReference(activityRequests as Subject<Any>)
            val token = resultCache[activityRequests]
            errorMessageSubject.onNext(ErrorMessage(ErrorType.REQUEST_ERROR, true, ref, token))
        }.doOnNext {
            // A finished test clears the cache and emits only an EndMessage; no state or download
            // follows.
            if (it.isFinished) {
                // note should reset here and nothing should go after this
                repository.reset()
                val result = it.ptResult
                val action = it.nextAction
                ptMessageSubject.onNext(EndMessage(result, action))
                return@doOnNext
            }

            this@PlacementTestManager.preloadAssetsZipUrl = it.preloadAssetsZipUrl
            // cache
            repository.saveCbParams(it.cbParams)
            // The new batch is cached, and the stored answers are cleared so the next request
            // carries only answers to this batch.
            repository.savePlacementActivities(it.currentPbActivities)
            resultStore.clear()

            // A warm-up with no activities resets both indexes and shows a remote intermission
            // instead of downloading.
            if (it.isWarmup && (it.activities == null || it.activities.isEmpty())) {
                synchronized(lock) {
                    this@PlacementTestManager.activityIndex = 0
                    this@PlacementTestManager.ptPartIndex = 0
                }
                repository.currentIndexInPart = this@PlacementTestManager.ptPartIndex

                val isInterval = it.cbParams != null && it.cbParams.previousPart > 1
                // isWarm 为 true 是因为只有预热有这个可能
                ptMessageSubject.onNext(IntermissionMessage(
                        fromRemote = true,
                        isSrOr = isInterval,
                        isWarmUp = true))
                return@doOnNext
            }

            // 跳到下一 part 或者进入 warmUp
            if (!this@PlacementTestManager.isWarmUp && this@PlacementTestManager.ptPart > 0
                    && (it.ptPart > this@PlacementTestManager.ptPart || it.isWarmup)) {
                // 跳到另一个 part
                val breakNumber = this@PlacementTestManager.ptPart

                synchronized(lock) { // not isWarm
                    this@PlacementTestManager.ptPart = if (it.isWarmup) this@PlacementTestManager.ptPart else it.ptPart
                    this@PlacementTestManager.ptPartIndex = 0
                    this@PlacementTestManager.activityIndex = 0
                    this@PlacementTestManager.isWarmUp = it.isWarmup
                    this@PlacementTestManager.activities = it.currentPbActivities
                }
                // Persisted so that a restore during the break emits the same intermission again.
                this@PlacementTestManager.repository.breakPartNumber = breakNumber
                this@PlacementTestManager.repository.currentPart = this@PlacementTestManager.ptPart
                repository.currentIndexInPart = this@PlacementTestManager.ptPartIndex
                this@PlacementTestManager.repository.setWarmUp(this@PlacementTestManager.isWarmUp)
                ptMessageSubject.onNext(IntermissionMessage(breakNumber, this@PlacementTestManager.ptPart,
                                                            isWarmUp = it.isWarmup))
                return@doOnNext
            }

            // Same-part case. Example: ptPart 2 with ptPartIndex 3 and a response for part 2 gives
            // 4; a response for part 3 or a warm-up gives 0. activityIndex is always 0 because the
            // batch is new.
            synchronized(lock) {
                // 根据不同情况，存储不同状态
                val previousPart = this@PlacementTestManager.ptPart
                this@PlacementTestManager.ptPart = if (it.isWarmup) this@PlacementTestManager.ptPart else it.ptPart
                this@PlacementTestManager.ptPartIndex = if (it.isWarmup || it.ptPart > previousPart) 0 else this@PlacementTestManager.ptPartIndex + 1
                this@PlacementTestManager.activityIndex = 0
                this@PlacementTestManager.isWarmUp = it.isWarmup
                this@PlacementTestManager.activities = it.currentPbActivities
            }
            this@PlacementTestManager.repository.setWarmUp(this@PlacementTestManager.isWarmUp)
            this@PlacementTestManager.repository.clearBreakPartNumber()

            // Warm-up responses leave the stored part and index untouched, so a restore returns to
            // the real test position.
            if (!it.isWarmup) {
                this@PlacementTestManager.repository.currentPart = this@PlacementTestManager.ptPart
                repository.currentIndexInPart = this@PlacementTestManager.ptPartIndex
            }

            // Queues the preload activities with the response's zip URL as label; this loops back
            // into the download pipeline, which then emits the ActivityMessage.
            val groupActivities = it.preloadPbActivities?.toMutableList() ?: mutableListOf()
            downloadRequests.onNext(ActivityGroup(groupActivities, it.preloadAssetsZipUrl))
        })
        // 存储用户选择结果
        subscribeAndTrack(userAnswers.doOnNext(resultStore::saveResult))

        // 本页面做的事情都已完成，切换到下一页
        subscribeAndTrack(activityDoneRequests.doOnNext {
            // Recorded before advancing, so the finished activity stops counting as changed.
            endActivity = currentActivity
            // Example: batch size 3, index 1 moves to 2 and shows it; at index 2 a next request is
            // sent instead, tagged with the current warm-up state.
            if (activities != null && activityIndex < activities!!.size - 1) {
                // 切换到下一个
                synchronized(lock) {
                    this.activityIndex = this.activityIndex + 1
                    this.ptPartIndex = this.ptPartIndex + 1
                }
                repository.currentIndexInPart = this@PlacementTestManager.ptPartIndex

                val msg = ActivityMessage(this@PlacementTestManager.ptPart,
                                          this@PlacementTestManager.ptPartIndex,
                                          this@PlacementTestManager.isWarmUp,
                                          activity = currentActivity,
                                          activityType = lessonType)
                startActivity = msg.activity
                ptMessageSubject.onNext(msg)
            } else {
                // 发出下一个请求
                activityRequests.onNext(BooleanFlags(isWarmupResults = isWarmUp))
            }
        })
    }

    /**
     * Builds the expected local paths for pictures, audio, audio scorers, videos and video
     * scorers. Missing file names are reported to the log and to CrashReporter2; nothing is
     * downloaded here.
     */
    private fun preloadActivityAssets(activity: PbLesson.PBPlacementTestActivity?) {
        activity ?: return
        val pathUtil = resPathUtil ?: return
        val allFiles: MutableList<String> = LinkedList()
        // build all local files
        with(activity.asset) {
            picturesList.forEach { allFiles.add(pathUtil.getPictureFilePath(it.filename)) }
            audiosList.forEach { allFiles.add(pathUtil.getAudioFilePath(it.filename)) }
            audiosList.forEach { allFiles.add(pathUtil.getScorerFilePath(it.scorerFilename)) }
            videosList.forEach { allFiles.add(pathUtil.getVideoFilePath(it.filename)) }
            videosList.forEach { it.scorersList.forEach {
                allFiles.add(pathUtil.getScorerFilePath(it.filename))
            } }
        }

        // Only file names, not full paths, go into the report.
        val missingFiles = allFiles.map { File(it) }.filter { !it.exists() }.map { it.name }
        if (missingFiles.isNotEmpty()) {
            val errMsg = "missing assets $missingFiles for activity ${activity.activity.resourceId}"
            CoreCourseLogger.logError(PlacementTestManager::class.java, errMsg)
            CrashReporter2.reportRuntime(PtMissingAssetsException(errMsg))
        }
    }

    /**
     * Turns the callback-based ResDownloader into a Single that succeeds with true. With no assets
     * it logs and succeeds at once without starting a download.
     */
    private fun downloadResources(param: ActivityGroup): Single<Boolean> {
        val pbAssets = param.activities.mapNotNull { it.asset }
        if (pbAssets.isEmpty()) {
            CoreCourseLogger.logError(PlacementTestManager::class.java, "[downloadRes] pbAssets got empty")
            return Single.just(true)
        }
        return Single.create<Boolean> { emitter ->
            val withPtZip = ptPartIndex == 0 && !param.label.isNullOrEmpty()
            val listener = object : ResDownloader.DownloadListener2 {
                // Set after the first connection, so progress messages can tell DOWNLOADING from
                // DOWNLOADING_NO_CONNECTION.
                private var connected = false

                override fun onConnected(task: BaseDownloadTask) {
                    connected = true
                }

                override fun onProgress(pending: Boolean, progress: Int, total: Int) {
                    CoreCourseLogger.logInfo(PlacementTestManager::class.java, "download progress %d/%d", progress, total)
                    val status = if (connected) DownloadStatus.DOWNLOADING
                    else DownloadStatus.DOWNLOADING_NO_CONNECTION
                    ptMessageSubject.onNext(DownloadMessage(status, progress, total))
                }

                override fun onAllReady(resPathUtil: PicturePathResolver) {
                    CoreCourseLogger.logInfo(PlacementTestManager::class.java, "download success")
                    this@PlacementTestManager.resPathUtil = resPathUtil
                    ptMessageSubject.onNext(DownloadMessage(DownloadStatus.DOWNLOAD_END, 1, 1, withPtZip))
                    // A throw from onSuccess is turned into onError.
                    try {
                        emitter.onSuccess(true)
                    } catch (e: Throwable) {
                        emitter.onError(e)
                    }

                }

                override fun onUnzipStart() {
                    ptMessageSubject.onNext(DownloadMessage(DownloadStatus.UNZIPPING, 1, 1))
                }

                override fun onError(task: BaseDownloadTask, throwable: Throwable?) {
                    if (throwable != null) {
                        CoreCourseLogger.logException(PlacementTestManager::class.java, throwable, "download [%s] failed", task.url)
                    } else {
                        CoreCourseLogger.logMessage(PlacementTestManager::class.java, "download [%s] failed but throwable == null!", task.url)
                    }

                    // When the failing URL is the zip label, the label is cleared on param, which
                    // is also the token held in resultCache. Later use of that object then
                    // downloads assets individually.
                    if (withPtZip && task.url == param.label) {
                        CoreCourseLogger.logError(PlacementTestManager::class.java, "download pt zip failed, will download individually from the next time")
                        param.label = null
                    }

                    // Emits only while subscribed; after disposal the error is dropped.
                    if (!emitter.isDisposed) {
                        emitter.onError(throwable ?: RuntimeException("unknown download error"))
                    }
                }
            }

            val downloader = ResDownloader()
            downloader.setListener(listener)
            // DOWNLOAD_BEGIN goes out before the download starts, flagged as preload when the zip
            // is used.
            ptMessageSubject.onNext(DownloadMessage(DownloadStatus.DOWNLOAD_BEGIN, isPreload = withPtZip))
            downloader.downloadPtResWithZip(pbAssets, param.label)

            // On disposal the listener is detached before pausing, so no late callback reaches a
            // disposed emitter.
            emitter.setCancellable {
                downloader.setListener(null)
                downloader.pause()
            }
        }
    }

    /**
     * 订阅并记录，出错时记录日志并重试，直到 dispose
     */
    private fun <T> subscribeAndTrack(observable: Observable<T>) {
        // Each pipeline emits its own ErrorMessage before this point. retryUntil then resubscribes
        // to the same subject after every error until the disposables are disposed, so a single
        // failure does not end the pipeline.
        observable.doOnError { t -> CoreCourseLogger.logException("PT", t, "error") }
                .retryUntil(disposables::isDisposed).subscribe()
                .let { disposables.add(it) }
    }

    fun dispose() {
        // Ends all pipelines and their retries; the subjects still accept values, but nothing is
        // subscribed to handle them.
        disposables.dispose()
    }

    /**
     * A static holder for one manager; nothing in this class assigns it.
     */
    companion object {
        // Placement Test 业务模型层实例
        var instance: PlacementTestManager? = null
    }
}
