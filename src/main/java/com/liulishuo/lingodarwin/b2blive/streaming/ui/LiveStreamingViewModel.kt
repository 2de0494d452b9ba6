/*
 * Runs a student's live-class screen. loadData fetches the room from StreamingRepository, resolves
 * member roles, builds a UI room and then subscribes to the repository's message, quality, status,
 * command and volume streams. loginRoom must follow a successful loadData: it calls
 * connectStreaming, which logs in, publishes and pulls streams and, for a class already started,
 * waits on courseWareLoadSubject until the view reports that the course ware loaded or failed. The
 * view receives results only through the LiveData fields. Mute, page-flip and chat actions go out
 * as repository calls or custom commands to the teacher and assistant.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger
import com.liulishuo.lingodarwin.b2blive.streaming.data.StreamingRepository
import com.liulishuo.lingodarwin.b2blive.streaming.data.Role
import com.liulishuo.lingodarwin.b2blive.streaming.data.UserStatus
import com.liulishuo.lingodarwin.b2blive.streaming.data.remote.LiveRoom
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.ChatMessage
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.Connectivity
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.DocStatus
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.NetworkConnectivityMonitor
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.Room as UiRoom
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.zego.CommandType
import com.liulishuo.zego.CourseWare
import com.liulishuo.zego.CourseWareLoadException
import com.liulishuo.zego.CustomCommand
import com.liulishuo.zego.FlipPage
import com.liulishuo.zego.InitException
import com.liulishuo.zego.RoomMessage
import com.liulishuo.zego.Mute
import com.liulishuo.zego.PullStreamingException
import com.liulishuo.zego.PushStreamingException
import com.liulishuo.zego.Quality
import com.liulishuo.zego.StreamQuality
import com.liulishuo.zego.StreamVolume
import com.liulishuo.zego.StreamingStatus
import com.liulishuo.zego.TeachingState
import com.liulishuo.zego.UploadStatus
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

class LiveStreamingViewModel(
    context: Context,
    private val sessionId: String,
    private val repository: StreamingRepository
) : RxViewModel() {

    /**
     * Starts as an empty list so that later updates can append with apply. The same list instance
     * is changed in place and then reassigned to the LiveData, which makes observers run again.
     */
    private val messagesListLiveData = MutableLiveData<MutableList<ChatMessage>>(mutableListOf())
    private val studentStatusLiveData = MutableLiveData<UserStatus>()
    private val teacherStatusLiveData = MutableLiveData<UserStatus>()
    private val streamingStatusLiveData = MutableLiveData<StreamingStatus>()
    /**
     * Holds string resource ids, not text, so the view resolves the message itself.
     */
    private val toastLiveData = MutableLiveData<Int>()
    private val roomLiveData = MutableLiveData<UiRoom>()
    private val courseWareLiveData = MutableLiveData<CourseWare>()
    private val docStatusLiveData = MutableLiveData<DocStatus>()
    /**
     * A LiveData of Connectivity driven by the monitor itself; nothing in this class writes to it.
     */
    private val networkConnectivityLiveData = NetworkConnectivityMonitor(context)

    /**
     * Maps a member login to its Role. Chat messages from logins that are not in this map are
     * dropped during mapping.
     */
    private val roleConverter = mutableMapOf<String, Role>()
    /**
     * Set by initUserRole during loadData. Its sessionId is filled in only after publishStream
     * succeeds in connectStreaming.
     */
    private lateinit var currentUserRole: Role.StudentRole
    private lateinit var teacherRole: Role.TeacherRole
    private var assistantRole: Role.AssistantRole ?= null
    /**
     * Non-null only after loadData succeeds; loginRoom and reloadCourseWare do nothing while it is
     * null.
     */
    private var room: UiRoom ?= null

    fun messageList(): LiveData<MutableList<ChatMessage>> {
        return messagesListLiveData
    }

    fun userStatus(): LiveData<UserStatus> {
        return studentStatusLiveData
    }

    fun teacherStatus(): LiveData<UserStatus> {
        return teacherStatusLiveData
    }

    fun streamingStatus(): LiveData<StreamingStatus> {
        return streamingStatusLiveData
    }

    fun toast(): LiveData<Int> {
        return toastLiveData
    }

    fun room(): LiveData<UiRoom> {
        return roomLiveData
    }

    fun courseWare(): LiveData<CourseWare> {
        return courseWareLiveData
    }

    fun docStatus(): LiveData<DocStatus> {
        return docStatusLiveData
    }

    fun networkConnectivity(): LiveData<Connectivity> {
        return networkConnectivityLiveData
    }

    /**
     * Logs at error level on purpose; this class uses logError for ordinary progress messages as
     * well.
     */
    fun loadData() {
        B2BCourseLogger.logError(TAG, "load data")
        repository.fetchLiveRoom(sessionId)
            .subscribeOn(SchedulerProvider.ioScheduler())
            .observeOn(SchedulerProvider.mainScheduler())
            .map {
                // map runs after observeOn(main), so the setValue calls inside initUserRole happen
                // on the main thread, as LiveData.setValue requires. A failed check in
                // initUserRole or toRoom ends up in the error branch and produces INIT_FAILED.
                initUserRole(it.members)
                toRoom(it)
            }
            .subscribe(
                {
                    B2BCourseLogger.logError(TAG, "init room success $it")
                    room = it
                    // The room streams are subscribed only here, after both roles have been
                    // initialised. The quality handler relies on this because it reads the
                    // lateinit roles without a guard.
                    subscribeRoomUpdate()
                    streamingStatusLiveData.value = StreamingStatus.INIT_SUCCESS
                },
                {
                    B2BCourseLogger.logVerbose(TAG, "init room failed: $it cause:${it.cause}")
                    streamingStatusLiveData.value = StreamingStatus.INIT_FAILED
                }
            )
            .addToCompositeDisposable(this)
    }

    /**
     * Opens five independent subscriptions. An error on one stream is logged and ends only that
     * subscription; the status stream has no error handler.
     */
    private fun subscribeRoomUpdate() {
        B2BCourseLogger.logError(TAG, "subscribeRoomUpdate")
        repository.getMessageStream()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe(
                {
                    B2BCourseLogger.logError(TAG, "onReceivedTalkMessage: $it")
                    // If the list value were null, the safe call would leave the LiveData null. In
                    // practice it starts non-null at construction.
                    messagesListLiveData.value = messagesListLiveData.value?.apply { this.addAll(mapRoomMessageToChatMessage(it)) }
                },
                {
                    B2BCourseLogger.logVerbose(TAG, "onReceivedTalkMessage ERROR: $it cause: ${it.cause}")
                }
            )
            .addToCompositeDisposable(this)

        repository.getQualityStream()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe(
                {
                    onStreamQualityUpdate(it)
                },
                {
                    B2BCourseLogger.logVerbose(TAG, "onStreamQuality on error $it cause ${it.cause}")
                }
            )
            .addToCompositeDisposable(this)

        repository.getStreamingStatusStream()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe {
                streamingStatusLiveData.value = it
            }
            .addToCompositeDisposable(this)

        repository.getCommandStream()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe(
                {
                    onReceivedCommand(it)
                },
                {
                    B2BCourseLogger.logVerbose(
                        TAG,
                        "on received audio command error $it " +
                            "cause ${it.cause}"
                    )
                }
            )
            .addToCompositeDisposable(this)

        repository.getAudioVolumeStream()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe(
                {
                    onAudioVolumeUpdate(it)
                },
                {
                    B2BCourseLogger.logVerbose(TAG, "onAudioVolumeUpdate on error $it ${it.cause}")
                }
            )
            .addToCompositeDisposable(this)
    }

    /**
     * Commands without a payload are ignored. Payload types other than the three handled here fall
     * through with no effect.
     */
    private fun onReceivedCommand(it: CustomCommand) {
        val payload = it.payload ?: return
        when (payload) {
            is Mute -> onReceivedMuteCommand(payload)
            is FlipPage -> {
                // Changes the existing DocStatus in place, or creates the first one from this page
                // if none exists yet.
                docStatusLiveData.value = docStatusLiveData.value?.apply {
                    updatePage(payload.page)
                } ?: DocStatus(payload.page)
            }
            is TeachingState -> {
                when {
                    // The payload carries the state as an int, so it is compared to enum ordinals.
                    // A value that matches no ordinal changes nothing.
                    payload.state == TeachingState.State.PENDING.ordinal -> streamingStatusLiveData.value = StreamingStatus.COMING_SOON
                    payload.state == TeachingState.State.FINISHED.ordinal -> streamingStatusLiveData.value = StreamingStatus.END
                    payload.state == TeachingState.State.STARTED.ordinal -> {
                        // STARTED moves the status to CONNECTED only from COMING_SOON or END. A
                        // status such as DISCONNECTED or COURSE_WARE_LOAD_FAILED is left as it is.
                        if (streamingStatusLiveData.value == StreamingStatus.COMING_SOON ||
                            streamingStatusLiveData.value == StreamingStatus.END) {
                            streamingStatusLiveData.value = StreamingStatus.CONNECTED
                        }
                        // Republishes the room's course ware so that the view loads it once
                        // teaching begins.
                        room?.courseWare?.let { courseWare ->
                            courseWareLiveData.value = courseWare
                        }
                    }
                }
            }
        }
    }

    private fun onAudioVolumeUpdate(volume: StreamVolume) {
        // Guards against volume events that arrive before loadData has set the student role.
        if (!this::currentUserRole.isInitialized) {
            B2BCourseLogger.logError(TAG, "currentUserRole is null")
            return
        }
        // The branches are checked in order against runtime values. A stream id equal to the
        // student's session id updates the student, and any other id, including unrelated ones,
        // updates the teacher's volume.
        when (volume.streamId) {
            currentUserRole.sessionId -> {
                studentStatusLiveData.value = studentStatusLiveData.value?.apply {
                    recordingVolume = volume.volume
                }
            }
            teacherRole.sessionId -> {
                teacherStatusLiveData.value = teacherStatusLiveData.value?.apply {
                    recordingVolume = volume.volume
                }
            }
            else -> {
                teacherStatusLiveData.value = teacherStatusLiveData.value?.apply {
                    recordingVolume = volume.volume
                }
            }
        }
    }

    /**
     * The steps run strictly in sequence: login, then publish, then pull and enable room messages,
     * then publish the room to the view, then optionally wait for course ware. A failure at any
     * step skips the rest and goes to the error handler.
     */
    private fun connectStreaming(room: UiRoom, recordAudio: Boolean) {
        B2BCourseLogger.logError(TAG, "connectStreaming $room")
        streamingStatusLiveData.value = StreamingStatus.CONNECTING
        repository.initAndLogin(
            room.appId,
            room.appSign,
            room.id,
            currentUserRole.userId,
            currentUserRole.userName,
            recordAudio,
            AppConfig.isStaging()
        ).map {
            B2BCourseLogger.logDebug(TAG, "init room streams $it")
            // Stores the streams returned by login on the room; the result of map itself is
            // discarded by ignoreElement.
            room.streams = it
        }.ignoreElement()
            .andThen(repository.publishStream()
                .doOnSuccess {
                    // Records the id of the published stream as the student's session id. Quality
                    // and volume events are matched against this id.
                    currentUserRole.sessionId = it.id
                }
                .ignoreElement()
                .andThen(Completable.defer {
                    repository.pullStreams(room.streams ?: emptyList())
                        .andThen (repository.enableRoomMessages())
                })
                .andThen(Completable.fromAction { roomLiveData.postValue(room) })
                .andThen(Completable.defer {
                    // A class that has already started waits for its course ware to load
                    if (room.state == StreamingRoomState.STARTED) {
                        courseWareLiveData.postValue(room.courseWare)
                        // Blocks completion until onCourseWareLoadSuccess completes the subject or
                        // onCourseWareLoadFailed errors it with CourseWareLoadException. A
                        // CompletableSubject keeps its terminal event, so later subscribers get
                        // the same result at once.
                        courseWareLoadSubject
                    } else {
                        Completable.complete()
                    }
                })
            )
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                B2BCourseLogger.logError(TAG, "connectStreaming success")
                // Maps the room state fetched at load time to a status. For example, NO_STARTED,
                // PREPARING and UNKNOWN all become COMING_SOON.
                when (room.state) {
                    StreamingRoomState.END -> streamingStatusLiveData.value = StreamingStatus.END
                    StreamingRoomState.STARTED -> streamingStatusLiveData.value = StreamingStatus.CONNECTED
                    else -> streamingStatusLiveData.value = StreamingStatus.COMING_SOON
                }
            }, {
                B2BCourseLogger.logError(TAG, "connectStreaming on error: $it ${it.cause}")
                // Only these four exception types change the status. Any other error leaves it at
                // CONNECTING.
                when (it) {
                    is InitException -> streamingStatusLiveData.value = StreamingStatus.INIT_FAILED
                    is CourseWareLoadException -> streamingStatusLiveData.value = StreamingStatus.COURSE_WARE_LOAD_FAILED
                    is PullStreamingException -> streamingStatusLiveData.value = StreamingStatus.DISCONNECTED
                    is PushStreamingException -> streamingStatusLiveData.value = StreamingStatus.DISCONNECTED
                }
            })
            .addToCompositeDisposable(this)
    }

    /**
     * Uses the same order as the volume handler: the student's session id first, and every other
     * stream id goes to the teacher.
     */
    private fun onStreamQualityUpdate(it: StreamQuality) {
        when (it.streamId) {
            currentUserRole.sessionId -> studentStatusLiveData.value = studentStatusLiveData.value?.apply { quality = it.quality }
            teacherRole.sessionId -> teacherStatusLiveData.value = teacherStatusLiveData.value?.apply { quality = it.quality }
            else -> teacherStatusLiveData.value = teacherStatusLiveData.value?.apply { quality = it.quality }
        }
    }

    /**
     * A teacher's mute command changes the student status and shows a toast only when the
     * microphone call reports success. Unmuting shows no toast.
     */
    private fun onReceivedMuteCommand(mute: Mute) {
        if (mute.mute) {
            if (repository.muteMic()) {
                toastLiveData.value = R.string.b2blive_teacher_mute_student
                studentStatusLiveData.value = studentStatusLiveData.value?.apply {
                    muteRecording = true
                }
            }
        } else {
            if (repository.unmuteMic()) {
                studentStatusLiveData.value = studentStatusLiveData.value?.apply {
                    muteRecording = false
                }
            }
        }
    }

    /**
     * Filters and converts in a single pass. Each RoomMessage subtype becomes one ChatMessage
     * kind: uploadable messages become talk messages, text messages become exit entries, and
     * notice messages become enter entries.
     */
    private fun mapRoomMessageToChatMessage(messages: List<RoomMessage>): List<ChatMessage> {
        return mutableListOf<ChatMessage>()
            .apply {
                messages.forEach { message ->
                    val sender = roleConverter[message.fromUserId] ?: return@forEach
                    when (message) {
                        is RoomMessage.UploadableMessage -> add(ChatMessage.TalkMessage(message, sender))
                        is RoomMessage.TextMessage -> add(ChatMessage.ExitRoomMessage(message.timestamp, sender))
                        is RoomMessage.NoticeMessage -> add(ChatMessage.EnterRoomMessage(message.timestamp, sender))
                        else -> {}
                    }
                }
            }
    }

    /**
     * A later member with the same role overwrites an earlier one, both in the role field and in
     * roleConverter. Only the student whose login equals the signed-in account's login becomes the
     * current user; other students are skipped.
     */
    private fun initUserRole(members: List<LiveRoom.Member>) {
        members.forEach { member ->
            when (member.role) {
                LiveRoom.MemberRole.STUDENT.ordinal -> {
                    val memberId = repository.getAccountProvider()?.login?.toString() ?: ""
                    if (memberId == member.login) {
                        currentUserRole = Role.StudentRole(member.login, member.nick, member.avatar, null)
                        roleConverter[member.login] = currentUserRole
                        // Starts each participant as OFFLINE with volume 0 and the last flag set
                        // to true. Quality, volume and mute updates later change this object in
                        // place.
                        studentStatusLiveData.value = UserStatus(currentUserRole, Quality.OFFLINE, 0f, true)
                    }
                }
                LiveRoom.MemberRole.TEACHER.ordinal -> {
                    teacherRole = Role.TeacherRole(member.login, member.nick, member.avatar, null)
                    roleConverter[member.login] = teacherRole
                    teacherStatusLiveData.value = UserStatus(teacherRole, Quality.OFFLINE, 0f, true)
                }
                LiveRoom.MemberRole.ASSISTANT.ordinal -> {
                    val assistant = Role.AssistantRole(member.login, member.nick, member.avatar)
                    roleConverter[member.login] = assistant
                    assistantRole = assistant
                }
            }
        }
        // Throws IllegalStateException if no matching student or no teacher was found. Inside
        // loadData this becomes INIT_FAILED.
        check(this::currentUserRole.isInitialized) { "current student role is null" }
        check(this::teacherRole.isInitialized) { "teacher role is null" }
    }

    /**
     * Sends the page command only to the teacher. Errors are logged and are not shown to the user.
     */
    fun sendFlipPage(page: Int) {
        val command = CustomCommand(CommandType.DOC_FLIP_PAGE.ordinal, FlipPage(page, false))
        repository.sendCustomCommand(command, listOf(teacherRole.userId to teacherRole.userName))
            .subscribe(
                {
                    B2BCourseLogger.logError(TAG, "send flip page SUCCESS $page")
                },
                {
                    B2BCourseLogger.logError(TAG, "send flip page FAILED $page")
                }
            )
            .addToCompositeDisposable(this)
    }

    /**
     * Adds the message to the list as soon as the send is subscribed, with UPLOADING status,
     * before the repository confirms it.
     */
    fun sendTalkMessage(text: String) {
        val message = RoomMessage.UploadableMessage(
            System.currentTimeMillis(),
            currentUserRole.userId,
            currentUserRole.userName,
            text,
            UploadStatus.UPLOADING
        )
        repository.sendMessage(message)
            .observeOn(SchedulerProvider.mainScheduler())
            .doOnSubscribe {
                messagesListLiveData.value = messagesListLiveData.value.apply {
                    this?.add(ChatMessage.TalkMessage(message, currentUserRole))
                }
            }
            .doOnComplete {
                // Reassigns the same list so that observers redraw and pick up any state changed
                // on the message object.
                messagesListLiveData.value = messagesListLiveData.value
            }
            .subscribe({}, {
                B2BCourseLogger.logError(TAG, "send talk message failed: $it ${it.cause}")
                messagesListLiveData.value = messagesListLiveData.value
            })
            .addToCompositeDisposable(this)
    }

    /**
     * Returns the repository's mute result. Only when it succeeds does it update the local status
     * and broadcast Mute(true) to the teacher and, if present, the assistant.
     */
    fun onMuteRecordingAudio(): Boolean {
        val mute = repository.muteMic()
        if (mute) {
            studentStatusLiveData.value?.let {
                it.muteRecording = true
                studentStatusLiveData.value = it
            }
            val commend = CustomCommand(CommandType.MUTE.ordinal, Mute(true))
            repository.sendCustomCommand(commend, getAllRoomMembersExceptMe())
                .subscribe(
                    {
                        B2BCourseLogger.logError(TAG, "send command mute success")
                    },
                    {
                        B2BCourseLogger.logError(TAG, "send command mute failed: $it ${it.cause}")
                    }
                )
                .addToCompositeDisposable(this)
        }
        return mute
    }

    /**
     * Mirrors onMuteRecordingAudio, broadcasting Mute(false) after a successful unmute.
     */
    fun onStartRecordAudio(): Boolean {
        val unmute = repository.unmuteMic()
        if (unmute) {
            studentStatusLiveData.value?.let {
                it.muteRecording = false
                studentStatusLiveData.value = it
            }
            val commend = CustomCommand(CommandType.MUTE.ordinal, Mute(false))
            repository.sendCustomCommand(commend, getAllRoomMembersExceptMe())
                .subscribe(
                    {
                        B2BCourseLogger.logError(TAG, "send command not mute success")
                    },
                    {
                        B2BCourseLogger.logError(TAG, "send command not mute failed: $it ${it.cause}")
                    }
                )
                .addToCompositeDisposable(this)
        }
        return unmute
    }

    /**
     * Only the ZEGO provider is supported; any other type throws and makes loadData report
     * INIT_FAILED.
     */
    private fun toRoom(room: LiveRoom): UiRoom {
        return when (room.providerType) {
            LiveRoom.ProvideType.ZEGO.ordinal -> {
                check(room.zego != null) { "zego provide is null" }
                check(room.documents.isNotEmpty()) { "documents is empty" }
                UiRoom(
                    room.zego.roomId,
                    room.name,
                    room.zego.appId,
                    room.zego.appSign,
                    room.documents.map { CourseWare(it.id, it.token) }.first(),
                    emptyList(),
                    when (room.state) {
                        StreamingRoomState.NO_STARTED.ordinal -> StreamingRoomState.NO_STARTED
                        StreamingRoomState.PREPARING.ordinal -> StreamingRoomState.PREPARING
                        StreamingRoomState.STARTED.ordinal -> StreamingRoomState.STARTED
                        StreamingRoomState.END.ordinal -> StreamingRoomState.END
                        else -> StreamingRoomState.UNKNOWN
                    }
                )
            }
            else -> throw IllegalArgumentException("UNKNOWN provide type")
        }
    }

    override fun onCleared() {
        // Releases the streaming resources before the parent clears its disposables.
        repository.release()
        super.onCleared()
    }

    fun onCourseWareLoadSuccess() {
        B2BCourseLogger.logError(TAG, "course ware load success")
        // If the subject has already failed, this onComplete has no effect on it. The status line
        // below still moves COURSE_WARE_LOAD_FAILED back to CONNECTED.
        courseWareLoadSubject.onComplete()
        if (streamingStatusLiveData.value == StreamingStatus.COURSE_WARE_LOAD_FAILED) {
            streamingStatusLiveData.value = StreamingStatus.CONNECTED
        }
    }

    fun onCourseWareLoadFailed() {
        B2BCourseLogger.logDebug(TAG, "course ware load FAILED")
        courseWareLoadSubject.onError(CourseWareLoadException("Course Ware Load Failed"))
    }

    /**
     * Sets the course ware again so that the view retries loading it, for example after a load
     * failure.
     */
    fun reloadCourseWare() {
        room?.courseWare?.let {
            courseWareLiveData.value = it
        }
    }

    fun loginRoom(audioPermission: Boolean) {
        B2BCourseLogger.logError(TAG, "login room $audioPermission")
        // A student without audio permission starts muted. The same flag tells the repository
        // whether to record audio.
        studentStatusLiveData.value = studentStatusLiveData.value?.apply { muteRecording = audioPermission.not() }
        room?.let {
            connectStreaming(it, audioPermission)
        }
    }

    fun stopStreaming() {
        B2BCourseLogger.logDebug(TAG, "stopStreaming")
        // Performs the release on the main scheduler. Any call to this method repeats the release
        // that onCleared also performs.
        Completable.fromAction { repository.release() }
            .subscribeOn(SchedulerProvider.mainScheduler())
            .subscribe()
            .addToCompositeDisposable(this)
    }

    /**
     * Lists the teacher and, when one exists, the assistant as login and name pairs; the student
     * is never included.
     */
    private fun getAllRoomMembersExceptMe(): List<Pair<String, String>> {
        return mutableListOf<Pair<String, String>>()
            .apply { add(teacherRole.userId to teacherRole.userName) }
            .apply { assistantRole?.let { add(it.userId to it.userName) } }
            .apply { B2BCourseLogger.logError(TAG, "getAllRoomMembers: $this") }
    }

    /**
     * Property initialisers run during construction, so this subject exists before any method can
     * use it. Because it is created once, a result cannot be reset for a second connection
     * attempt.
     */
    private val courseWareLoadSubject = CompletableSubject.create()

    companion object {
        private const val TAG = "Corona"
    }
}
