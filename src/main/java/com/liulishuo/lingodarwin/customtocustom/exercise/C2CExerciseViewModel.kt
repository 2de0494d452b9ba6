/*
 * Drives one peer-to-peer practice game over a socket and exposes each step to the screens as
 * LiveData. connect subscribes to the repository's open, failure, closed and binary-message
 * streams. On open it queues an authorization task. Outgoing work goes through the tasks
 * processor, which handles one task at a time: each is turned into a C2CEvent by toEvent and sent
 * only after the previous send finishes. Incoming messages are decoded and handed to handleEvent
 * on the main thread, which dispatches by event type. Shared state ties the steps together: userId
 * comes from the authorization reply and both stamps outgoing events and separates the user's own
 * echoes from the partner's; activities come from the LOAD content, and the warm-up, read and game
 * steps look them up.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.Result2
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.course.assets.AssetManager
import com.liulishuo.lingodarwin.customtocustom.base.SoundEffectPlayer
import com.liulishuo.lingodarwin.customtocustom.data.C2CRepository
import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.customtocustom.exercise.model.C2CChoiceCurrentUserAnswerState
import com.liulishuo.lingodarwin.customtocustom.exercise.model.C2CChoicePeerAnswerState
import com.liulishuo.lingodarwin.customtocustom.exercise.model.C2CSessionInfo
import com.liulishuo.lingodarwin.customtocustom.exercise.model.Hint
import com.liulishuo.lingodarwin.customtocustom.exercise.model.HintState
import com.liulishuo.lingodarwin.customtocustom.exercise.model.ListItem
import com.liulishuo.lingodarwin.customtocustom.exercise.model.PlayerCompareInfo
import com.liulishuo.lingodarwin.customtocustom.match.model.MatchingState
import com.liulishuo.lingodarwin.customtocustom.result.model.C2CResult
import com.liulishuo.lingodarwin.customtocustom.util.C2CLogger
import com.liulishuo.lingodarwin.customtocustom.util.StudyTimeFormatter
import com.liulishuo.lingodarwin.customtocustom.warmup.WarmupCounter
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoiceAnswer
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventAction
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventResult
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventType
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataMapper
import com.liulishuo.lingodarwin.exercise.c2c.C2CChooseLessonData
import com.liulishuo.lingodarwin.exercise.c2c.WarmUpLessonData
import com.liulishuo.lingodarwin.exercise.c2c.WarmUpSentence
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The custom practice game, shared by the exercise activity and its screens (match, warm-up, read,
 * exercise, result). It opens the game socket of [config], signs in on it, and turns the server's
 * [C2CEvent] messages into the steps the screens show: matching, loading the session's assets,
 * the warm-up, the read task, the two game rounds and the report. What the user does (recordings,
 * answers, leaving) goes out as events in the order it was made.
 */
class C2CExerciseViewModel internal constructor(
    val config: C2CConfig,
    val profile: UserC2CProfile,
    private val repository: C2CRepository,
    private val soundEffectPlayer: SoundEffectPlayer
) : RxViewModel() {

    /**
     * Follows the socket: CONNECTING is set in connect, CONNECTED on open, FAILURE and CLOSED from
     * the repository's streams.
     */
    enum class ConnectionState { CONNECTING, CONNECTED, FAILURE, CLOSED }

    /**
     * EXIT is set only when a user other than this one leaves; ERROR is set on failed
     * authorization or an error that is not marked recoverable.
     */
    enum class StepState { MATCHING, LOADING, WARM_UP, READ_TASK, GAME_ROUND_1, GAME_ROUND_2, EXIT, ERROR }

    private val connectionStateLiveData = MutableLiveData<ConnectionState>()
    private val stepStateLiveData = MutableLiveData<StepState>()
    private val userProfileLiveData = MutableLiveData<UserC2CProfile>()
    /**
     * The peer is filled in only on a successful match; it is null while matching and on failure.
     */
    private val matchingInfoLiveData = MutableLiveData<Pair<MatchingState, C2CEvent.PlayerInfo?>>()
    private val initiativeExitLiveData = MutableLiveData<Boolean>()
    private val playerCompareInfoLiveData = MutableLiveData<PlayerCompareInfo>()
    private val warmUpCountDownLiveData = MutableLiveData<WarmupCounter>()
    private val readCountDownLiveData = MutableLiveData<WarmupCounter>()
    private val exerciseCountDownLiveData = MutableLiveData<WarmupCounter>()
    private val recordAudiosLiveData = MutableLiveData<List<ListItem>>()
    private val chooseActivityLiveData = MutableLiveData<C2CChooseLessonData>()
    private val peerUserRecordingLiveData = MutableLiveData<Boolean>()
    private val currentUserAnswerStateLiveData = MutableLiveData<C2CChoiceCurrentUserAnswerState>()
    private val peerAnswerStateLiveData = MutableLiveData<C2CChoicePeerAnswerState>()
    private val hintLiveData = MutableLiveData<HintState>()

    val sessionInfo = MutableLiveData<C2CSessionInfo>()
    val warmUpSentence = MutableLiveData<List<WarmUpSentence>>()
    val assetInfoLiveData = MutableLiveData<Result2<Unit>>()
    val reportLiveData = MutableLiveData<Pair<Boolean, C2CResult>>()

    /** Set once the report has come: from then on a dropped socket or the peer leaving is no news. */
    @get:JvmName("getGameOverFlag")
    var isGameOver = false

    /** The report has come and the result is about to show: no more guide pop-ups. */
    var isReporting = false
        private set

    /**
     * Set from the loaded session's id, as a string; null until LOAD content arrives.
     */
    var sessionId: String? = null
        private set
    /**
     * Replaced by each GAME BEGIN event.
     */
    var gameId: Long? = null
        private set
    /**
     * Set only by a successful MATCH END. Its user_id is the receiver for record-begin and audio
     * tasks.
     */
    var peerPlayerInfo: C2CEvent.PlayerInfo? = null
        private set

    /**
     * Null until the server confirms authorization. It is stamped on outgoing events and compared
     * with incoming user_id to tell the user's own echoes from the partner's events.
     */
    private var userId: Long? = null
    /**
     * Set by the read step. A game step keeps it when the game carries no activity id, and answers
     * are sent with it.
     */
    private var currentActivityId: Long? = null
    /**
     * Entries the mapper returns null for are dropped, so findActivity cannot find them.
     */
    private var activities: List<ActivityData> = emptyList()
    /**
     * Every recording, the user's and the partner's, in arrival order; positions given to
     * playUserRecordAudio index this list.
     */
    private val audios = mutableListOf<ListItem>()
    /**
     * The partner's recordings not yet played, oldest first; autoplay takes from the front.
     */
    private val pendingAudios = mutableListOf<ListItem.UrlAudioItem>()
    /**
     * Non-null while a sound plays; autoplay uses it as its busy flag.
     */
    private var playingAudio: Disposable? = null
    /**
     * A single countdown shared by warm-up, read and game; starting one disposes the one before.
     */
    private var countDown: Disposable? = null
    private var pushUserRecordHintTimer: Disposable? = null
    private var firstUserRecordHintTimer: Disposable? = null
    /**
     * A PublishProcessor delivers only to a subscriber already attached, so a task pushed before
     * the chain at the end of connect is subscribed would be lost.
     */
    private val tasks = PublishProcessor.create<ConsecutiveOrBuilder>()

    /**
     * The LiveData is seeded before connect, so the screens show the profile and the matching
     * state before any socket event arrives.
     */
    init {
        userProfileLiveData.value = profile
        stepStateLiveData.value = StepState.MATCHING
        matchingInfoLiveData.value = MatchingState.MATCHING to null
        connect()
    }

    fun connectionState(): LiveData<ConnectionState> = connectionStateLiveData
    fun stepState(): LiveData<StepState> = stepStateLiveData
    fun userProfile(): LiveData<UserC2CProfile> = userProfileLiveData
    fun matchingInfoState(): LiveData<Pair<MatchingState, C2CEvent.PlayerInfo?>> = matchingInfoLiveData
    fun assetInfoState(): LiveData<Result2<Unit>> = assetInfoLiveData
    fun isInitiativeExitLiveData(): LiveData<Boolean> = initiativeExitLiveData
    fun sessionInfo(): LiveData<C2CSessionInfo> = sessionInfo
    fun playerCompareInfo(): LiveData<PlayerCompareInfo> = playerCompareInfoLiveData
    fun warmUpCountDown(): LiveData<WarmupCounter> = warmUpCountDownLiveData
    fun warmUpSentence(): LiveData<List<WarmUpSentence>> = warmUpSentence
    fun readCountDown(): LiveData<WarmupCounter> = readCountDownLiveData
    fun exerciseCountDown(): LiveData<WarmupCounter> = exerciseCountDownLiveData
    fun recordAudios(): LiveData<List<ListItem>> = recordAudiosLiveData
    fun chooseActivityData(): LiveData<C2CChooseLessonData> = chooseActivityLiveData
    fun peerUserRecording(): LiveData<Boolean> = peerUserRecordingLiveData
    fun currentUserAnswerState(): LiveData<C2CChoiceCurrentUserAnswerState> = currentUserAnswerStateLiveData
    fun peerAnswerState(): LiveData<C2CChoicePeerAnswerState> = peerAnswerStateLiveData
    fun hint(): LiveData<HintState> = hintLiveData
    fun reportData(): LiveData<Pair<Boolean, C2CResult>> = reportLiveData

    fun isGameOver(): Boolean = isGameOver

    private fun connect() {
        connectionStateLiveData.value = ConnectionState.CONNECTING
        repository.connect(config.gameWsUrl)
        // Authorization is queued only after the socket opens; the server's AUTHORIZATION reply
        // then drives the next step in handleEvent.
        repository.onOpen()
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({
                connectionStateLiveData.value = ConnectionState.CONNECTED
                tasks.onNext(
                    AuthorizationTask(
                        AppConfig.getAppId(),
                        ContextHelper.getDeviceId(AppContext.getApplicationLegacy()),
                        ContextHelper.getSDeviceId(AppContext.getApplicationLegacy()),
                        DWApi.getToken() ?: ""
                    )
                )
            }, { C2CLogger.logThrowable(TAG, it, "open") })
            .addToCompositeDisposable(this)
        repository.onFailure()
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({
                C2CLogger.logWarn(TAG, "socket failure: $it")
                connectionStateLiveData.value = ConnectionState.FAILURE
            }, { C2CLogger.logThrowable(TAG, it, "failure") })
            .addToCompositeDisposable(this)
        repository.onClosed()
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({
                connectionStateLiveData.value = ConnectionState.CLOSED
            }, { C2CLogger.logThrowable(TAG, it, "closed") })
            .addToCompositeDisposable(this)
        // Decoding and logging run on the repository's thread, and only handleEvent runs on main.
        // A message that fails to decode ends this subscription, so later messages are no longer
        // handled.
        repository.onBinaryMessage()
            .map { C2CEvent.ADAPTER.decode(it) }
            .doOnNext(AttachEventLogger)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ handleEvent(it) }, { C2CLogger.logThrowable(TAG, it, "message") })
            .addToCompositeDisposable(this)
        // Each task goes out after the one before it (an audio after its upload), in order.
        tasks.onBackpressureBuffer().concatMap { task ->
            task.toFlowable().onErrorResumeNext { error: Throwable ->
                C2CLogger.logThrowable(TAG, error, "task $task")
                // A task that fails, for example an upload, is logged and dropped, so the tasks
                // queued after it still go out.
                Flowable.empty<ConsecutiveOrBuilder>()
            }
        }
            .map { toEvent(it) }
            .concatMap { event ->
                C2CLogger.logInfo(TAG, "event ==> $event")
                // Sends also run one at a time. A failed send becomes false instead of ending the
                // chain.
                repository.sendMessage(event.encodeByteString()).toFlowable()
                    .onErrorReturnItem(false)
            }
            .subscribe(AttachBooleanConsumer, Consumer2)
            .addToCompositeDisposable(this)
    }

    /**
     * Four task kinds are built here. Any other task is taken to be an EventTask and its prebuilt
     * event is returned unchanged, without the user_id stamp below. Timestamps are in
     * microseconds. Duration is milliseconds divided by 1000 and truncated, so 2999 ms becomes 2
     * s.
     */
    private fun toEvent(task: ConsecutiveOrBuilder): C2CEvent {
        val builder = C2CEvent.Builder()
        when (task) {
            is AuthorizationTask -> builder.event_type(C2CEventType.Enum.AUTHORIZATION)
                .event_action(C2CEventAction.Enum.BEGIN)
                .authorization(C2CEvent.Authorization(task.app_id, task.device_id, task.sdevice_id, task.token))
            is RecordBeginTask -> builder.event_type(C2CEventType.Enum.MESSAGE)
                .event_action(C2CEventAction.Enum.BEGIN)
                .receiver_id(task.receiverId.toLong())
                .message(C2CEvent.Message.Builder().request_timestamp_usec(task.timestampInUSec.toLong())
                    .receiver_id(task.receiverId.toLong()).build())
            is AudioMessageTask -> builder.event_type(C2CEventType.Enum.MESSAGE)
                .event_action(C2CEventAction.Enum.END)
                .receiver_id(task.receiverId.toLong())
                .message(C2CEvent.Message.Builder().request_timestamp_usec(task.timestampInUSec.toLong())
                    .receiver_id(task.receiverId.toLong())
                    .audio_url(task.audioRemoteUrl)
                    .duration_in_sec((task.durationInMills / 1000).toInt()).build())
            is SendAnswerTask -> builder.event_type(C2CEventType.Enum.ANSWER)
                .event_action(C2CEventAction.Enum.END)
                .answer(C2CEvent.Answer.Builder().activity_id(task.activityId?.toLong())
                    .c2c_choice_answer(task.answer).build())
            else -> return (task as EventTask).event
        }
        // userId is read when the task reaches this point, not when it was queued.
        return builder.user_id(userId).build()
    }

    /**
     * Unlike toEvent, this stamps the userId as it is at call time.
     */
    private fun send(type: C2CEventType.Enum, action: C2CEventAction.Enum, result: C2CEventResult.Enum? = null) {
        tasks.onNext(EventTask(C2CEvent.Builder().event_type(type).event_action(action)
            .event_result(result).user_id(userId).build()))
    }

    private fun handleEvent(event: C2CEvent) {
        when (event.event_type) {
            // Only success stores the user's id and asks for a match; any other result stops the
            // game with ERROR.
            C2CEventType.Enum.AUTHORIZATION -> if (event.event_result == C2CEventResult.Enum.SUCCESS) {
                userId = event.user_id
                send(C2CEventType.Enum.MATCH, C2CEventAction.Enum.BEGIN)
            } else {
                stepStateLiveData.value = StepState.ERROR
            }
            C2CEventType.Enum.MATCH -> onMatch(event)
            // A LOAD event without content is ignored.
            C2CEventType.Enum.LOAD -> if (event.content != null) {
                onContent(event)
            }
            // Warm-up and read-only events act only on BEGIN.
            C2CEventType.Enum.WARM_UP -> if (event.event_action == C2CEventAction.Enum.BEGIN) {
                onWarmUp(event.warm_up)
            }
            C2CEventType.Enum.READ_ONLY -> if (event.event_action == C2CEventAction.Enum.BEGIN) {
                onReadOnly(event.read_only)
            }
            C2CEventType.Enum.GAME -> onGame(event)
            C2CEventType.Enum.MESSAGE -> onMessage(event)
            C2CEventType.Enum.ANSWER -> onAnswer(event)
            C2CEventType.Enum.EXIT -> {
                // The user's own exit echo is ignored; the step changes only when the other user
                // leaves.
                if (event.user_id != userId) {
                    stepStateLiveData.value = StepState.EXIT
                }
            }
            else -> {
                // A can_recover that is null or false counts as unrecoverable; an event with no
                // error changes nothing.
                if (event.error != null && event.error.can_recover != true) {
                    stepStateLiveData.value = StepState.ERROR
                }
            }
        }
    }

    private fun onMatch(event: C2CEvent) {
        // Only the END of matching carries a result, so earlier match events are ignored.
        if (event.event_action != C2CEventAction.Enum.END) {
            return
        }
        val peer = event.match_result?.peer_info
        // Success needs both a SUCCESS result and peer info; anything else shows FAILED.
        if (event.event_result == C2CEventResult.Enum.SUCCESS && peer != null) {
            peerPlayerInfo = peer
            matchingInfoLiveData.value = MatchingState.SUCCESS to peer
            val context = AppContext.getApplicationLegacy()
            playerCompareInfoLiveData.value = PlayerCompareInfo(
                profile.avatarUrl,
                peer.avatar_url ?: "",
                StudyTimeFormatter.formatStudyTime(context, profile.studyTimeSec),
                null,
                StudyTimeFormatter.formatStudyTime(context, peer.study_time_sec ?: 0),
                null
            )
        } else {
            matchingInfoLiveData.value = MatchingState.FAILED to null
        }
    }

    private fun onContent(event: C2CEvent) {
        // Without a session nothing follows: no assets are fetched and the step stays where it
        // was.
        val session = event.content.session ?: return
        sessionId = session.session_id?.toString()
        sessionInfo.value = C2CSessionInfo(session.title ?: "", session.type ?: "")
        val mapper = ActivityDataMapper()
        activities = session.activities.mapNotNull { mapper.map(it) }
        downloadAssets(event)
    }

    /** Fetches every asset of the session's activities, then tells the server it is loaded. */
    fun downloadAssets(event: C2CEvent) {
        // Progress starts at 0 before the first callback.
        assetInfoLiveData.value = Result2.Loading(0f)
        val assets = activities.asSequence().flatMap(DownloadAssetsSelector).toList()
        AssetManager.download(
            assetList = assets,
            onProgress = { done, total ->
                if (total.isNotEmpty()) {
                    // postOnMain runs the update on the main thread, since the download callbacks
                    // are not moved there themselves.
                    postOnMain { assetInfoLiveData.value = Result2.Loading(done.size.toFloat() / total.size) }
                }
            },
            onError = DownloadAssetsErrorHandler,
            onFinish = { done, failed -> postOnMain { DownloadAssetsResultHandler(this, event).invoke(done, failed) } }
        )
    }

    /**
     * This LOAD END with SUCCESS is what tells the server this side has finished loading.
     */
    fun sendLoadSuccess() {
        send(C2CEventType.Enum.LOAD, C2CEventAction.Enum.END, C2CEventResult.Enum.SUCCESS)
    }

    private fun onWarmUp(warmUp: C2CEvent.WarmUp?) {
        stepStateLiveData.value = StepState.WARM_UP
        // An unknown activity, or one that is not a warm-up lesson, shows an empty sentence list.
        val lesson = findActivity(warmUp?.activity_id)?.lesson as? WarmUpLessonData
        warmUpSentence.value = lesson?.sentences ?: emptyList()
        // A missing timeout counts as 0, which gives a single tick.
        startCountDown(warmUp?.timeout_in_sec ?: 0, warmUpCountDownLiveData, WarmUpCountDownErrorLogger) {
            WarmUpCountDownMapper(it)
        }
    }

    private fun onReadOnly(readOnly: C2CEvent.ReadOnly?) {
        // Any recording still playing is stopped before the step changes.
        stopPlayingAudio()
        stepStateLiveData.value = StepState.READ_TASK
        currentActivityId = readOnly?.activity_id
        (findActivity(readOnly?.activity_id)?.lesson as? C2CChooseLessonData)?.let {
            chooseActivityLiveData.value = it
        }
        startCountDown(readOnly?.timeout_in_sec ?: 0, readCountDownLiveData, ReadCountDownErrorLogger) {
            ReadCountDownMapper(it)
        }
    }

    private fun onGame(event: C2CEvent) {
        val game = event.game
        if (event.event_action == C2CEventAction.Enum.BEGIN && game != null) {
            gameId = game.game_id
            // A game without an activity id keeps the one set by the read step.
            currentActivityId = game.activity_id ?: currentActivityId
            // Only round 2 is treated as the second round; any other value, null included, counts
            // as round 1.
            if (game.round == 2) {
                stepStateLiveData.value = StepState.GAME_ROUND_2
                currentUserAnswerStateLiveData.value = C2CChoiceCurrentUserAnswerState.INITIAL
                peerAnswerStateLiveData.value = C2CChoicePeerAnswerState.RETRY
            } else {
                stepStateLiveData.value = StepState.GAME_ROUND_1
                currentUserAnswerStateLiveData.value = C2CChoiceCurrentUserAnswerState.INITIAL
                peerAnswerStateLiveData.value = C2CChoicePeerAnswerState.INITIAL
                val lesson = chooseActivityLiveData.value
                // The text hint uses the lesson from the read step, and role 1 is passed as the
                // flag.
                hintLiveData.value = HintState.ShowHint(Hint.TextHint(lesson?.hint, lesson?.role == 1))
            }
            startCountDown(game.timeout_in_sec ?: 0, exerciseCountDownLiveData, ExerciseCountDownErrorLogger) {
                ExerciseCountDownMapper(it)
            }
        } else if (event.event_action == C2CEventAction.Enum.END && event.report != null) {
            countDown?.dispose()
            cancelHintTimers()
            isReporting = true
            val timeout = event.report.reason == C2CEvent.Report.GameOverReason.TIMEOUT
            Completable.timer(REPORT_DELAY_MS, TimeUnit.MILLISECONDS, SchedulerProvider.mainThread())
                .subscribe(DelayAction(GameEndReportAction(event.report, timeout, this)))
                .addToCompositeDisposable(this)
        }
    }

    private fun onMessage(event: C2CEvent) {
        // The user's own recording echoes are ignored.
        if (event.user_id == userId) {
            return
        }
        val message = event.message ?: return
        // BEGIN means the partner started recording: show that, and hide both the push hint and
        // the skip hint.
        if (event.event_action == C2CEventAction.Enum.BEGIN) {
            peerUserRecordingLiveData.value = true
            hideCancelPushUserRecordHint()
            cancelFirstUserRecordHintTimer()
            return
        }
        peerUserRecordingLiveData.value = false
        // The timestamp goes from microseconds to milliseconds (2_500_000 µs becomes 2500 ms), and
        // the duration from seconds to milliseconds.
        val audio = ListItem.UrlAudioItem(
            (message.request_timestamp_usec ?: 0L) / 1000,
            message.audio_url,
            peerPlayerInfo?.avatar_url,
            (message.duration_in_sec ?: 0) * 1000L,
            false,
            false
        )
        // Added to both lists: shown in the list and queued for autoplay.
        audios.add(audio)
        pendingAudios.add(audio)
        notifyRecordAudiosChange()
        resetTimerToShowPushUserRecordHint()
        // Autoplay starts only when nothing is playing; otherwise the recording waits in
        // pendingAudios.
        if (playingAudio == null) {
            takeNextPendingAudioAndPlayIfNeed()
        }
    }

    private fun onAnswer(event: C2CEvent) {
        val result = event.answer_result
        if (result != null) {
            // A missing correct flag counts as a wrong answer.
            val correct = result.correct == true
            if (result.user_id == userId) {
                currentUserAnswerStateLiveData.value =
                    if (correct) C2CChoiceCurrentUserAnswerState.CORRECT else C2CChoiceCurrentUserAnswerState.FAILED
            } else {
                peerAnswerStateLiveData.value =
                    if (correct) C2CChoicePeerAnswerState.CORRECT else C2CChoicePeerAnswerState.FAILED
            }
        } else if (event.user_id != userId && event.answer != null) {
            peerAnswerStateLiveData.value = C2CChoicePeerAnswerState.SUBMITTED
        }
    }

    /**
     * Ids are compared as strings, and a null id matches nothing.
     */
    private fun findActivity(activityId: Long?): ActivityData? =
        activities.firstOrNull { activityId != null && it.activityId == activityId.toString() }

    private fun startCountDown(
        total: Int,
        target: MutableLiveData<WarmupCounter>,
        errorLogger: io.reactivex.functions.Consumer<Throwable>,
        mapper: (Int) -> io.reactivex.functions.Function<Long, Int>
    ) {
        countDown?.dispose()
        // interval emits 0 at once and then once a second; take(total + 1) gives ticks 0 to total,
        // so total 30 yields 31 values over 30 s. mapper(total) turns the elapsed tick into the
        // value shown.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS, SchedulerProvider.mainThread())
            .take(total.toLong() + 1)
            .map(mapper(total))
            .subscribe({ target.value = WarmupCounter(it, total) }, errorLogger)
            .also { addDisposable(it) }
    }

    private fun postOnMain(action: () -> Unit) {
        // Runs the action on the main thread. It is added to the disposables, so it does not run
        // after the view model is cleared.
        Completable.fromAction(action).subscribeOn(SchedulerProvider.mainThread()).subscribe()
            .addToCompositeDisposable(this)
    }

    fun playWarmUpSentence(position: Int) {
        // A position outside the list is ignored.
        val sentence = warmUpSentence.value?.getOrNull(position) ?: return
        play(uriOf(sentence.audioUrl)) { WarmUpSentenceResetAction(sentence, this, position).invoke() }
    }

    fun playUserRecordAudio(position: Int) {
        val item = audios.getOrNull(position) ?: return
        val uri = when (item) {
            is ListItem.UrlAudioItem -> {
                // Playing a partner recording by hand marks it read and removes it from the queue,
                // so autoplay will not play it again.
                item.read = true
                pendingAudios.remove(item)
                item.audioUrl?.let { uriOf(it) }
            }
            is ListItem.PathAudioItem -> item.audioPath?.let { uriOf(it) }
        } ?: return
        // Only the tapped item is highlighted; it is unhighlighted when playback ends.
        audios.forEach { it.isSelected = it === item }
        notifyRecordAudiosChange()
        play(uri) {
            item.isSelected = false
            notifyRecordAudiosChange()
        }
    }

    /** Plays the partner's oldest unheard recording, unless one is playing already. */
    fun takeNextPendingAudioAndPlayIfNeed() {
        if (playingAudio != null) {
            return
        }
        // Takes the first queued recording that passes UnreadAudioFilter; if none does, nothing
        // plays.
        val next = pendingAudios.firstOrNull(UnreadAudioFilter) ?: return
        pendingAudios.remove(next)
        next.read = true
        next.isSelected = true
        notifyRecordAudiosChange()
        // A recording without a URL skips playback and goes straight to the end action.
        val url = next.audioUrl ?: return TakeNextAudioAction(next, this).invoke()
        play(uriOf(url), TakeNextAudioAction(next, this))
    }

    private fun play(uri: Uri, onEnd: () -> Unit) {
        // Starting a sound always stops the current one first.
        stopPlayingAudio()
        playingAudio = RxJavaInterop.toV2Completable(soundEffectPlayer.playSound(uri))
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({
                // playingAudio is cleared before onEnd runs, so an onEnd that starts the next
                // recording is not blocked by the busy check.
                playingAudio = null
                onEnd()
            }, {
                // A failed playback still calls onEnd, so the autoplay queue moves on.
                playingAudio = null
                C2CLogger.logThrowable(TAG, it, "play $uri")
                onEnd()
            })
            .also { addDisposable(it) }
    }

    fun stopPlayingAudio() {
        playingAudio?.let {
            // The field is cleared and the playback disposed, so neither callback in play runs;
            // errors from stopping the player are ignored.
            playingAudio = null
            it.dispose()
            RxJavaInterop.toV2Completable(soundEffectPlayer.stopSound()).onErrorComplete().subscribe()
        }
        // Highlights are cleared here without notifying the list; callers call
        // notifyRecordAudiosChange when needed.
        audios.filter { it.isSelected }.forEach { it.isSelected = false }
    }

    fun clearPendingAudios() {
        // Marks every unheard recording as read and empties the queue, so autoplay has nothing
        // left to play.
        pendingAudios.forEach { it.read = true }
        pendingAudios.clear()
        notifyRecordAudiosChange()
    }

    fun notifyRecordAudiosChange() {
        // A copy is posted, so later changes to audios do not alter a list already delivered.
        recordAudiosLiveData.value = audios.toList()
    }

    fun sendRecordBegin(timeInMills: Long) {
        // Without a matched peer nothing is sent. Milliseconds become microseconds: 1500 ms
        // becomes 1_500_000.
        val peerId = peerPlayerInfo?.user_id ?: return
        tasks.onNext(RecordBeginTask((timeInMills * 1000).toULong(), peerId.toULong()))
    }

    /** Shows the user's recording in the list and sends it once uploaded. */
    fun sendAudio(context: Context, durationInMills: Long, path: String?, onUploadError: (Throwable) -> Unit) {
        // A null path is ignored.
        path ?: return
        val now = System.currentTimeMillis()
        val item = ListItem.PathAudioItem(now, path, audios.size, durationInMills, profile.avatarUrl)
        audios.add(item)
        notifyRecordAudiosChange()
        sendAudioTask(context, item, onUploadError)
    }

    fun resendAudio(context: Context, item: ListItem.PathAudioItem) {
        sendAudioTask(context, item) { C2CLogger.logThrowable(TAG, it, "resend audio") }
    }

    private fun sendAudioTask(context: Context, item: ListItem.PathAudioItem, onUploadError: (Throwable) -> Unit) {
        // Without a matched peer the receiver is 0.
        val peerId = peerPlayerInfo?.user_id ?: 0L
        val path = item.audioPath ?: return
        // A missing file reports the error at once and queues nothing.
        if (!File(path).exists()) {
            onUploadError(RuntimeException("user audio file not exists"))
            return
        }
        tasks.onNext(
            AudioMessageTask(
                context, item.durationInMills, (item.timestamp * 1000).toULong(), path, null,
                peerId.toULong(), onUploadError
            )
        )
    }

    fun sendAnswer(answer: C2CChoiceAnswer) {
        // The state shows SUBMITTED right away, before the server's result. The activity id is
        // null if no read or game step set one.
        tasks.onNext(SendAnswerTask(answer, currentActivityId?.toULong()))
        currentUserAnswerStateLiveData.value = C2CChoiceCurrentUserAnswerState.SUBMITTED
    }

    /** After the partner's recording: if the user says nothing for a while, a hint asks them to. */
    fun resetTimerToShowPushUserRecordHint() {
        // Any earlier timer is disposed first, so at most one runs; once the report has come, no
        // new timer starts.
        pushUserRecordHintTimer?.dispose()
        if (isReporting) {
            return
        }
        pushUserRecordHintTimer = Completable.timer(PUSH_HINT_DELAY_SEC, TimeUnit.SECONDS, SchedulerProvider.mainThread())
            .subscribe { hintLiveData.value = HintState.ShowHint(Hint.EmptyHint) }
            .also { addDisposable(it) }
    }

    fun hideCancelPushUserRecordHint() {
        pushUserRecordHintTimer?.dispose()
        val state = hintLiveData.value
        // The hint is hidden only if the one showing is the empty hint; other hints are left
        // alone.
        if (state is HintState.ShowHint && state.hint is Hint.EmptyHint) {
            hintLiveData.value = HintState.HideHint(Hint.EmptyHint)
        }
    }

    /** The first speaker's guide: if the user does not start, the skip hint offers to leave. */
    fun startTimerToShowFirstUserRecordHintIfNeed() {
        // Runs at most once: the field is never set back to null, so after the first call, even if
        // the timer was cancelled, later calls return here.
        if (firstUserRecordHintTimer != null || isReporting) {
            return
        }
        firstUserRecordHintTimer = Completable.timer(FIRST_HINT_DELAY_SEC, TimeUnit.SECONDS, SchedulerProvider.mainThread())
            .subscribe { hintLiveData.value = HintState.ShowHint(Hint.SkipHint) }
            .also { addDisposable(it) }
    }

    fun cancelFirstUserRecordHintTimer() {
        firstUserRecordHintTimer?.dispose()
        val state = hintLiveData.value
        // The hint is hidden only if the skip hint is the one showing.
        if (state is HintState.ShowHint && state.hint is Hint.SkipHint) {
            hintLiveData.value = HintState.HideHint(Hint.SkipHint)
        }
    }

    private fun cancelHintTimers() {
        pushUserRecordHintTimer?.dispose()
        firstUserRecordHintTimer?.dispose()
    }

    /** The user leaves: the server is told, and the screens report it. */
    fun initiativeExit() {
        // The EXIT event goes through the tasks queue, after anything queued before it.
        send(C2CEventType.Enum.EXIT, C2CEventAction.Enum.BEGIN)
        initiativeExitLiveData.value = true
    }

    fun closeSocketConnection() {
        // A failed close becomes false.
        repository.close().onErrorReturnItem(false).subscribe(AttachBooleanConsumer).addToCompositeDisposable(this)
    }

    override fun onCleared() {
        stopPlayingAudio()
        // A failed close becomes false; this call is not added to the disposables.
        repository.close().onErrorReturnItem(false).subscribe(AttachBooleanConsumer)
        super.onCleared()
    }

    private fun uriOf(path: String): Uri =
        if (path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path))

    /** An event that needs nothing before it goes out. */
    private class EventTask(val event: C2CEvent) : ConsecutiveOrBuilder

    /**
     * Logs errors that reach the end of the send chain; failed tasks and failed sends are already
     * handled inside it.
     */
    private object Consumer2 : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(t: Throwable) {
            C2CLogger.logThrowable(TAG, t, "send")
        }
    }

    companion object {
        private const val TAG = "C2CExerciseViewModel"
        /**
         * The report is shown 1.5 s after the game's END; the push hint comes after 20 s and the
         * skip hint after 10 s.
         */
        private const val REPORT_DELAY_MS = 1500L
        private const val PUSH_HINT_DELAY_SEC = 20L
        private const val FIRST_HINT_DELAY_SEC = 10L
    }
}
