/*
 * Drives the live-classroom screen for one session: it loads the room by session id, works out who
 * the signed-in student, the teacher and the optional assistant are, and then feeds repository
 * streams into LiveData that the UI observes. The calls must come in order: loadData first, which
 * sets room and the role fields and starts the room subscriptions, then loginRoom, which enters
 * the streaming room. When the room has started, connectStreaming waits on courseWareLoadSubject
 * until the UI reports the course ware result through onCourseWareLoadSuccess or
 * onCourseWareLoadFailed. Message, status and page values are mostly changed in place and then
 * reassigned so that observers fire.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.streaming.data.CommandType
import com.liulishuo.lingodarwin.corona.streaming.data.CourseWareLoadException
import com.liulishuo.lingodarwin.corona.streaming.data.CustomCommand
import com.liulishuo.lingodarwin.corona.streaming.data.DelegatingStreamingDataSource
import com.liulishuo.lingodarwin.corona.streaming.data.FlipPage
import com.liulishuo.lingodarwin.corona.streaming.data.InitException
import com.liulishuo.lingodarwin.corona.streaming.data.Message2
import com.liulishuo.lingodarwin.corona.streaming.data.Mute
import com.liulishuo.lingodarwin.corona.streaming.data.PullStreamingException
import com.liulishuo.lingodarwin.corona.streaming.data.PushStreamingException
import com.liulishuo.lingodarwin.corona.streaming.data.Quality
import com.liulishuo.lingodarwin.corona.streaming.data.Stream
import com.liulishuo.lingodarwin.corona.streaming.data.StreamQuality
import com.liulishuo.lingodarwin.corona.streaming.data.StreamVolume
import com.liulishuo.lingodarwin.corona.streaming.data.StreamingStatus
import com.liulishuo.lingodarwin.corona.streaming.data.SwitchWhiteboard
import com.liulishuo.lingodarwin.corona.streaming.data.TeachingState
import com.liulishuo.lingodarwin.corona.streaming.data.UploadStatus
import com.liulishuo.lingodarwin.corona.streaming.data.UserInfo2
import com.liulishuo.lingodarwin.corona.streaming.data.UserStatus
import com.liulishuo.lingodarwin.corona.streaming.data.WhiteboardLoad
import com.liulishuo.lingodarwin.corona.streaming.data.remote.LiveRoom
import com.liulishuo.lingodarwin.corona.streaming.data.ui.Connectivity
import com.liulishuo.lingodarwin.corona.streaming.data.ui.ConnectivityLiveData
import com.liulishuo.lingodarwin.corona.streaming.data.ui.CourseWare
import com.liulishuo.lingodarwin.corona.streaming.data.ui.ListItem
import com.liulishuo.lingodarwin.corona.streaming.data.ui.LongValueState
import com.liulishuo.lingodarwin.corona.streaming.data.ui.PagePayload
import com.liulishuo.lingodarwin.corona.streaming.data.ui.PageRef
import com.liulishuo.lingodarwin.corona.streaming.data.ui.PageState
import com.liulishuo.lingodarwin.corona.streaming.data.ui.Payload
import com.liulishuo.lingodarwin.corona.streaming.data.ui.Room
import com.liulishuo.lingodarwin.corona.streaming.data.ui.WhiteboardListPayload
import com.liulishuo.lingodarwin.corona.streaming.data.ui.WhiteboardPayload
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

/**
 * The context is used only to build the connectivity LiveData. Every repository call is bound to
 * sessionId, which is only used when the room is fetched.
 */
class LiveStreamingViewModel constructor(
    context: Context,
    private val sessionId: String,
    private val repository: DelegatingStreamingDataSource
) : RxViewModel() {

    /**
     * Read-only views of the private mutable LiveData below, so only this ViewModel can publish
     * values.
     */
    fun messageList(): LiveData<MutableList<ListItem>> = messagesListLiveData
    fun userStatus(): LiveData<UserStatus> = studentStatusLiveData
    fun teacherStatus(): LiveData<UserStatus> = teacherStatusLiveData
    fun streamingStatus(): LiveData<StreamingStatus> = streamingStatusLiveData
    fun toast(): LiveData<Int> = toastLiveData
    fun room(): LiveData<Room> = roomLiveData
    fun courseWare(): LiveData<CourseWare> = courseWareLiveData
    fun docStatus(): LiveData<PageState> = docStatusLiveData
    fun networkConnectivity(): LiveData<Connectivity> = networkConnectivityLiveData
    fun whiteboardAction(): LiveData<Payload<*>> = whiteboardActionLiveData

    /**
     * Set only in initUserRole, for the student whose login matches the signed-in account. Reading
     * either lateinit role before loadData has mapped the room throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentUserRole: UserInfo2.ActiveUser
    private lateinit var teacherRole: UserInfo2.StreamUser
    /**
     * Nullable because a room may have no assistant. When it is null, getAllRoomMembersExceptMe
     * leaves it out.
     */
    private var assistantRole: UserInfo2.GuestUser? = null

    /**
     * Starts as an empty ArrayList that is appended to in place. Observers are notified by
     * assigning the same list back, so they always receive the same instance.
     */
    private val messagesListLiveData: MutableLiveData<MutableList<ListItem>> =
        MutableLiveData(ArrayList())
    private val studentStatusLiveData: MutableLiveData<UserStatus> = MutableLiveData()
    private val teacherStatusLiveData: MutableLiveData<UserStatus> = MutableLiveData()
    private val streamingStatusLiveData: MutableLiveData<StreamingStatus> = MutableLiveData()
    private val toastLiveData: MutableLiveData<Int> = MutableLiveData()
    private val roomLiveData: MutableLiveData<Room> = MutableLiveData()
    private val courseWareLiveData: MutableLiveData<CourseWare> = MutableLiveData()
    private val docStatusLiveData: MutableLiveData<PageState> = MutableLiveData()
    private val networkConnectivityLiveData = ConnectivityLiveData(context)
    private val whiteboardActionLiveData: MutableLiveData<Payload<*>> = MutableLiveData()
    /**
     * Maps member login to role. A message whose sender is missing here is dropped from the chat
     * list and can't count as the teacher leaving.
     */
    private val roleConverter: MutableMap<String, UserInfo2> = mutableMapOf()
    /**
     * A one-shot gate for course ware loading. onCourseWareLoadSuccess completes it and
     * onCourseWareLoadFailed fails it. Because it is a subject, a subscriber that arrives late
     * still gets the terminal event that was already emitted.
     */
    private val courseWareLoadSubject = CompletableSubject.create()
    /**
     * Null until loadData succeeds. While it is null, loginRoom, reloadCourseWare and the STARTED
     * teaching command do nothing with it.
     */
    private var room: Room? = null

    /**
     * The room is fetched on the io scheduler and mapped on the main thread. Any exception thrown
     * by initUserRole's checks or by toRoom's validation reaches the error callback and becomes
     * INIT_FAILED.
     */
    fun loadData() {
        CoronaLogger.debug("Corona", "load data")
        repository.getLiveRoom(sessionId)
            .subscribeOn(SchedulerProvider.ioScheduler())
            .observeOn(SchedulerProvider.mainScheduler())
            .map {
                // The roles must be built before any update subscription starts, because the
                // handlers read teacherRole and currentUserRole. This runs after observeOn(main),
                // which lets initUserRole set LiveData values directly.
                initUserRole(it.members)
                it.toRoom()
            }
            .subscribe({
                CoronaLogger.debug("Corona", "init room success $it")
                room = it
                // Starts the room subscriptions only once room and roles exist.
                subscribeRoomUpdate()
                streamingStatusLiveData.value = StreamingStatus.INIT_SUCCESS
            }, {
                CoronaLogger.error("Corona", "init room failed: $it cause:${it.cause}")
                streamingStatusLiveData.value = StreamingStatus.INIT_FAILED
            })
            .addToCompositeDisposable(this)
    }

    /**
     * Subscribes to six repository streams. Each one is observed on the main thread and tied to
     * this ViewModel's composite disposable, so every handler can safely use setValue.
     */
    private fun subscribeRoomUpdate() {
        CoronaLogger.debug("Corona", "subscribeRoomUpdate")
        repository.observeCommandList()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                CoronaLogger.debug("Corona", "onReceivedTalkMessage: $it")
                // Checked before appending, so a teacher leave in this batch marks the teacher
                // offline and also appears in the chat list.
                updateTeacherStatusOfflineWhenExitRoomIfNeed(it)
                messagesListLiveData.value?.addAll(mapRoomMessageToChatMessage(it))
                // Reassigns the mutated list to itself so observers are notified, because addAll
                // alone does not trigger LiveData.
                messagesListLiveData.value = messagesListLiveData.value
            }, {
                CoronaLogger.error("Corona", "onReceivedTalkMessage ERROR: $it cause: ${it.cause}")
            })
            .addToCompositeDisposable(this)

        repository.observeQuality()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                onStreamQualityUpdate(it)
            }, {
                CoronaLogger.error("Corona", "onStreamQuality on error $it cause ${it.cause}")
            })
            .addToCompositeDisposable(this)

        // Passes repository status straight through. Later commands and connect results may
        // overwrite it.
        repository.observeStreamingStatus()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe {
                streamingStatusLiveData.value = it
            }
            .addToCompositeDisposable(this)

        repository.observeCustomCommands()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                onReceivedCommand(it)
            }, {
                CoronaLogger.error("Corona", "on received audio command error $it cause ${it.cause}")
            })
            .addToCompositeDisposable(this)

        repository.observeStreamEvents()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                onAudioVolumeUpdate(it)
            }, {
                CoronaLogger.error("Corona", "onAudioVolumeUpdate on error $it ${it.cause}")
            })
            .addToCompositeDisposable(this)

        repository.observeUiEvents()
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe ({
                onWhiteboardAction(it)
            },{
                CoronaLogger.error("Corona", "onWhiteboardAction on error $it ${it.cause}")
            }).addToCompositeDisposable(this)
    }

    /**
     * Re-wraps each supported payload in a new instance of the same type and posts it. Other
     * Payload types are ignored. Posts made before the main loop runs collapse into the last one.
     */
    private fun onWhiteboardAction(it: Payload<*>) {
        when(it){
            is WhiteboardPayload -> {
                whiteboardActionLiveData.postValue(WhiteboardPayload(it.value))
            }
            is LongValueState -> {
                whiteboardActionLiveData.postValue(LongValueState(it.value))
            }
            is PagePayload -> {
                whiteboardActionLiveData.postValue(PagePayload(it.value))
            }
            else -> {
            }
        }
    }

    /**
     * Looks for the first LeaveMessage whose sender maps (by ==) to teacherRole. If one is found,
     * the current teacher status is marked OFFLINE in place. If that status is still null, it
     * stays null.
     */
    private fun updateTeacherStatusOfflineWhenExitRoomIfNeed(it: List<Message2>) {
        val teacherExitRoom = it.firstOrNull { message ->
            message is Message2.LeaveMessage && roleConverter[message.fromUserId] == teacherRole
        }
        if (teacherExitRoom != null) {
            teacherStatusLiveData.value = teacherStatusLiveData.value?.apply { quality = Quality.OFFLINE }
        }
    }

    /**
     * Dispatches on the command payload type. Unrecognized payloads are ignored.
     */
    private fun onReceivedCommand(cmd: CustomCommand) {
        when (val s = cmd.payload) {
            is Mute -> {
                onReceivedMuteCommand(s)
            }
            is FlipPage -> {
                // Updates the page of the existing PageState, or creates one on the first flip.
                docStatusLiveData.value = docStatusLiveData.value?.apply { page = s.page }
                    ?: PageState(s.page)
            }
            is TeachingState -> {
                // The raw int state is compared against enum ordinals, so its values must follow
                // the declaration order of TeachingState.State.
                when (s.state) {
                    TeachingState.State.PENDING.ordinal -> {
                        streamingStatusLiveData.value =
                            StreamingStatus.COMING_SOON
                    }
                    TeachingState.State.FINISHED.ordinal -> {
                        streamingStatusLiveData.value =
                            StreamingStatus.END
                    }
                    TeachingState.State.STARTED.ordinal -> {
                        // STARTED only promotes to CONNECTED from COMING_SOON or END. Other
                        // statuses, such as DISCONNECTED or COURSE_WARE_LOAD_FAILED, are kept.
                        if (streamingStatusLiveData.value == StreamingStatus.COMING_SOON || streamingStatusLiveData.value == StreamingStatus.END) {
                            streamingStatusLiveData.value = StreamingStatus.CONNECTED
                        }
                        // Publishes the course ware so the UI starts loading it. If room is still
                        // null, the function returns before assigning.
                        courseWareLiveData.value = room?.courseWare ?: return
                    }
                }
            }
            is SwitchWhiteboard -> {
                onSwitchWhiteboardCommand(s)
            }
            is WhiteboardLoad -> {
                onWhiteboardLoadCommand(s)
            }
            else -> {
                return
            }
        }
    }

    /**
     * The callback's whiteboard list is posted together with the target whiteboard id, converted
     * to Long, and the page number. postValue allows the callback to run on any thread.
     */
    private fun onWhiteboardLoadCommand(cmd: WhiteboardLoad) {
       repository.getWhiteboards {
           whiteboardActionLiveData.postValue(WhiteboardListPayload(it,cmd.whiteboardID.toLong(),cmd.pageNumber))
       }
    }

    /**
     * Volume events can arrive before the roles are set, so it returns early. Stream ids that
     * match neither the student nor the teacher are still credited to the teacher's status.
     */
    private fun onAudioVolumeUpdate(it: StreamVolume) {
        if (!this::currentUserRole.isInitialized) {
            CoronaLogger.debug("Corona", "currentUserRole is null")
            return
        }
        when (it.streamId) {
            currentUserRole.streamId -> {
                studentStatusLiveData.value = studentStatusLiveData.value?.apply { recordingVolume = it.volume }
            }
            teacherRole.streamId -> {
                teacherStatusLiveData.value = teacherStatusLiveData.value?.apply { recordingVolume = it.volume }
            }
            else -> {
                teacherStatusLiveData.value = teacherStatusLiveData.value?.apply { recordingVolume = it.volume }
            }
        }
    }

    /**
     * Sets CONNECTING, then runs enterRoom, which stores the returned streams on room. In parallel
     * it runs a sequence: roomInfo supplies the student's own stream id, the stream list is
     * updated while streaming is stopped, the room is posted, and, when started, the course ware
     * is posted before waiting on courseWareLoadSubject. postValue is used because these steps run
     * before observeOn(main).
     */
    private fun connectStreaming(room: Room, enableAudio: Boolean) {
        CoronaLogger.debug("Corona", "connectStreaming $room")
        streamingStatusLiveData.value = StreamingStatus.CONNECTING
        repository.enterRoom(
            room.appId,
            room.appSign,
            room.id,
            currentUserRole.userId,
            currentUserRole.userName,
            enableAudio,
            AppConfig.isStaging()
        )
            .map {
                CoronaLogger.info("Corona", "init room streams $it")
                room.streams = it
            }
            .ignoreElement()
            .mergeWith(
                repository
                    .roomInfo
                    .doOnSuccess {
                        currentUserRole.streamId = it.id
                    }
                    .ignoreElement()
                    .andThen(
                        Completable.defer {
                            // The defer makes room.streams be read only when this step is reached,
                            // not when the chain is built. Null is replaced by an empty list.
                            repository
                                .updateStreams(room.streams.orEmpty())
                                .mergeWith(repository.stopStreaming())
                        }
                    )
                    .andThen(
                        Completable.fromAction {
                            roomLiveData.postValue(room)
                        }
                    )
                    .andThen(
                        Completable.defer {
                            // Only a STARTED room blocks completion on the course ware load. Other
                            // states complete at once.
                            if (room.state == StreamingRoomState.STARTED) {
                                courseWareLiveData.postValue(room.courseWare)
                                courseWareLoadSubject

                            } else {
                                Completable.complete()
                            }
                        }
                    )
            )
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                CoronaLogger.debug("Corona", "connectStreaming success")
                // Maps the final room state to a status. Example: PREPARING or UNKNOWN falls to
                // the else branch and becomes COMING_SOON.
                when (room.state) {
                    StreamingRoomState.END -> {
                        streamingStatusLiveData.value = StreamingStatus.END
                    }
                    StreamingRoomState.STARTED -> {
                        streamingStatusLiveData.value =
                            StreamingStatus.CONNECTED
                    }
                    else -> {
                        streamingStatusLiveData.value =
                            StreamingStatus.COMING_SOON
                    }
                }
            }, {
                CoronaLogger.debug("Corona", "connectStreaming on error: $it ${it.cause}")
                // Maps known failures to statuses. Both pull and push errors become DISCONNECTED,
                // and any other error only logs, leaving CONNECTING in place.
                when (it) {
                    is InitException -> {
                        streamingStatusLiveData.value = StreamingStatus.INIT_FAILED
                    }
                    is CourseWareLoadException -> {
                        streamingStatusLiveData.value =
                            StreamingStatus.COURSE_WARE_LOAD_FAILED
                    }
                    is PullStreamingException -> {
                        streamingStatusLiveData.value =
                            StreamingStatus.DISCONNECTED
                    }
                    is PushStreamingException -> {
                        streamingStatusLiveData.value =
                            StreamingStatus.DISCONNECTED
                    }
                }
            })
            .addToCompositeDisposable(this)
    }

    /**
     * Routes quality by stream id the same way as volume. Unmatched ids update the teacher's
     * status.
     */
    private fun onStreamQualityUpdate(streamQuality: StreamQuality) {
        CoronaLogger.debug("Corona", "onStreamQuality id:${streamQuality.streamId} volume:${streamQuality.quality}")
        when (streamQuality.streamId) {
            currentUserRole.streamId -> {
                studentStatusLiveData.value =
                    studentStatusLiveData.value?.apply { quality = streamQuality.quality }
            }
            teacherRole.streamId -> {
                teacherStatusLiveData.value =
                    teacherStatusLiveData.value?.apply { quality = streamQuality.quality }
            }
            else -> {
                teacherStatusLiveData.value =
                    teacherStatusLiveData.value?.apply { quality = streamQuality.quality }
            }
        }
    }

    private fun onSwitchWhiteboardCommand(s: SwitchWhiteboard) {
        // Builds a page reference from the command's whiteboard id and page number and posts it as
        // a page payload.
        val pageRef = PageRef(s.whiteboardID, s.pageNumber)
        whiteboardActionLiveData.postValue(PagePayload(pageRef))
    }

    /**
     * we only care about the mute of student
     */
    private fun onReceivedMuteCommand(s: Mute) {
        // Mute only takes effect while the local stream is pushing (isStreaming), and then it also
        // shows a toast. Unmute only takes effect while isPlaying is true.
        if (s.mute) {
            if (repository.isStreaming()) {
                toastLiveData.value = R.string.corona_teacher_mute_student
                studentStatusLiveData.value =
                    studentStatusLiveData.value?.apply { muteRecording = true }
            }
        } else {
            if (repository.isPlaying()) {
                studentStatusLiveData.value =
                    studentStatusLiveData.value?.apply { muteRecording = false }
            }
        }
    }

    /**
     * Turns room messages into chat list items. Senders that aren't in roleConverter are skipped,
     * because return@forEach moves on to the next message. Joins become RoleItem, leaves become
     * RoleSectionItem, and other message kinds add nothing.
     */
    private fun mapRoomMessageToChatMessage(it: List<Message2>): List<ListItem> {
        val messages = mutableListOf<ListItem>()
        it.forEach { roomMessage ->
            val role = roleConverter[roomMessage.fromUserId] ?: return@forEach
            when (roomMessage) {
                is Message2.ChatMessage -> {
                    messages.add(ListItem.MessageItem(roomMessage, role))
                }
                is Message2.JoinMessage -> {
                    messages.add(ListItem.RoleItem(roomMessage.timestamp, role))
                }
                is Message2.LeaveMessage -> {
                    messages.add(ListItem.RoleSectionItem(roomMessage.timestamp, role))
                }
            }
        }
        return messages
    }

    /**
     * Role ints are compared with LiveRoom.MemberRole ordinals. A student counts only if their
     * login equals the account login as a string; other students are left out of roleConverter. If
     * there are several teachers or assistants, all are mapped, but the last one becomes the
     * single role field.
     */
    private fun initUserRole(members: List<LiveRoom.Member>) {
        members.forEach { member ->
            when {
                member.role == LiveRoom.MemberRole.STUDENT.ordinal -> {
                    val id = repository.getAccount()?.login?.toString().orEmpty()
                    if (id == member.login) {
                        val userInfo =
                            UserInfo2.ActiveUser(member.login, member.nick, member.avatar, null)
                        currentUserRole = userInfo
                        roleConverter[member.login] = userInfo
                        // The student and teacher start as OFFLINE with zero volume and
                        // muteRecording true, until stream and mute events change them.
                        studentStatusLiveData.value = UserStatus(
                            currentUserRole,
                            Quality.OFFLINE,
                            0f,
                            true
                        )
                    }
                }
                member.role == LiveRoom.MemberRole.TEACHER.ordinal -> {
                    val userInfo =
                        UserInfo2.StreamUser(member.login, member.nick, member.avatar, null)
                    roleConverter[member.login] = userInfo
                    teacherRole = userInfo
                    teacherStatusLiveData.value =
                        UserStatus(
                            teacherRole,
                            Quality.OFFLINE,
                            0f,
                            true
                        )
                }
                member.role == LiveRoom.MemberRole.ASSISTANT.ordinal -> {
                    val userInfo =
                        UserInfo2.GuestUser(member.login, member.nick, member.avatar)
                    roleConverter[member.login] = userInfo
                    assistantRole = userInfo
                }
            }
        }
        // Throws IllegalStateException if the signed-in student or the teacher is missing.
        // loadData's error branch turns that into INIT_FAILED.
        check(this::currentUserRole.isInitialized) { "current student role is null" }
        check(this::teacherRole.isInitialized) { "teacher role is null" }
    }

    fun sendFlipPage(pageIndex: Int) {
        val command = CustomCommand(CommandType.DOC_FLIP_PAGE.ordinal, FlipPage(pageIndex, false))
        // The flip-page command is addressed to the teacher only.
        repository.sendCustomCommand(command, listOf(teacherRole.userId to teacherRole.userName))
            .subscribe({
                CoronaLogger.debug("Corona", "send flip page SUCCESS $pageIndex")
            }, {
                CoronaLogger.debug("Corona", "send flip page FAILED $pageIndex")
            })
            .addToCompositeDisposable(this)
    }

    /**
     * Optimistically appends the message as UPLOADING when the send is subscribed. doOnSubscribe
     * runs on the calling thread and uses setValue, so this method must be called on the main
     * thread.
     */
    fun sendTalkMessage(content: String) {
        val roomMessage = Message2.ChatMessage(
            System.currentTimeMillis(),
            currentUserRole.userId,
            currentUserRole.userName,
            content,
            UploadStatus.UPLOADING
        )
        repository.sendCommand(roomMessage)
            .observeOn(SchedulerProvider.mainScheduler())
            .doOnComplete {
                // Both completion and error reassign the list so observers redraw it. This method
                // does not change the message's upload status itself.
                messagesListLiveData.value = messagesListLiveData.value
            }
            .doOnSubscribe {
                messagesListLiveData.value?.add(
                    ListItem.MessageItem(
                        roomMessage,
                        currentUserRole
                    )
                )
                messagesListLiveData.value = messagesListLiveData.value
            }
            .subscribe({}, {
                CoronaLogger.error("Corona", "send talk message failed: $it ${it.cause}")
                messagesListLiveData.value = messagesListLiveData.value
            })
            .addToCompositeDisposable(this)
    }

    /**
     * Returns isStreaming's value, because apply returns its receiver. Only when it is true does
     * this mark the student muted and send Mute(true) to the teacher and the assistant.
     */
    fun onMuteRecordingAudio(): Boolean {
        return repository.isStreaming()
            .apply {
                if (this) {
                    studentStatusLiveData.value?.let {
                        it.muteRecording = true
                        studentStatusLiveData.value = it
                    }

                    val command = CustomCommand(CommandType.MUTE.ordinal, Mute(true))
                    repository.sendCustomCommand(command, getAllRoomMembersExceptMe())
                        .subscribe({
                            CoronaLogger.debug("Corona", "send command mute success")
                        }, {
                            CoronaLogger.debug("Corona", "send command mute failed: $it ${it.cause}")
                        })
                        .addToCompositeDisposable(this@LiveStreamingViewModel)
                }
            }
    }

    /**
     * Mirrors onMuteRecordingAudio: it returns isPlaying, and only when that is true does it
     * unmute locally and broadcast Mute(false).
     */
    fun onStartRecordAudio(): Boolean {
        return repository.isPlaying()
            .apply {
                if (this) {
                    studentStatusLiveData.value?.let {
                        it.muteRecording = false
                        studentStatusLiveData.value = it
                    }

                    val command = CustomCommand(CommandType.MUTE.ordinal, Mute(false))
                    repository.sendCustomCommand(command, getAllRoomMembersExceptMe())
                        .subscribe({
                            CoronaLogger.debug("Corona", "send command not mute success")
                        }, {
                            CoronaLogger.debug("Corona", "send command not mute failed: $it ${it.cause}")
                        })
                        .addToCompositeDisposable(this@LiveStreamingViewModel)
                }
            }
    }

    /**
     * Checks that the room can be used and throws otherwise. Only the first document becomes the
     * course ware, and streams start empty until enterRoom fills them. Example: a state int equal
     * to STARTED.ordinal gives STARTED, and any value that isn't listed gives UNKNOWN.
     */
    private fun LiveRoom.toRoom(): Room {
        if (providerType != LiveRoom.ProvideType.ZEGO.ordinal) {
            throw IllegalArgumentException("UNKNOWN provide type")
        }
        if (zego == null) {
            throw IllegalStateException("zego provide is null")
        }
        if (documents.isEmpty()) {
            throw IllegalStateException("documents is empty")
        }
        return Room(
            zego.roomID,
            name,
            zego.appID,
            zego.appSign,
            documents.map {
                CourseWare(it.id, it.token)
            }.first(),
            emptyList<Stream>(),
            when (state) {
                StreamingRoomState.NO_STARTED.ordinal -> StreamingRoomState.NO_STARTED
                StreamingRoomState.PREPARING.ordinal -> StreamingRoomState.PREPARING
                StreamingRoomState.STARTED.ordinal -> StreamingRoomState.STARTED
                StreamingRoomState.END.ordinal -> StreamingRoomState.END
                else -> StreamingRoomState.UNKNOWN
            }
        )
    }

    override fun onCleared() {
        // Releases the repository before the base class clears.
        repository.release()
        super.onCleared()
    }

    /**
     * Opens the course ware gate. If a course ware failure was shown earlier, a later success
     * through reloadCourseWare brings the status back to CONNECTED.
     */
    fun onCourseWareLoadSuccess() {
        CoronaLogger.debug("Corona", "course ware load success")
        courseWareLoadSubject.onComplete()
        if (streamingStatusLiveData.value == StreamingStatus.COURSE_WARE_LOAD_FAILED) {
            streamingStatusLiveData.value =
                StreamingStatus.CONNECTED
        }
    }

    fun onCourseWareLoadFailed() {
        CoronaLogger.info("Corona", "course ware load FAILED")
        // Fails the gate. If connectStreaming is still waiting, it ends in its
        // CourseWareLoadException branch.
        courseWareLoadSubject.onError(CourseWareLoadException("Course Ware Load Failed"))
    }

    fun reloadCourseWare() {
        // Assigning the same course ware again still notifies observers, which triggers a reload.
        // It does nothing while room is null.
        courseWareLiveData.value = room?.courseWare ?: return
    }

    fun loginRoom(enableAudio: Boolean) {
        CoronaLogger.debug("Corona", "login room $enableAudio")
        // Records the mute choice before connecting, so the student's status reflects enableAudio.
        // Connecting is skipped until loadData has set the room.
        studentStatusLiveData.value = studentStatusLiveData.value?.apply { muteRecording = !enableAudio }
        room?.let { connectStreaming(it, enableAudio) }
    }

    fun stopStreaming() {
        CoronaLogger.info("Corona", "stopStreaming")
        // Runs release as a Completable subscribed on the main scheduler, tracked with the other
        // disposables.
        Completable.fromAction {
            repository.release()
        }
            .subscribeOn(SchedulerProvider.mainScheduler())
            .subscribe()
            .addToCompositeDisposable(this)
    }

    /**
     * Lists recipients as userId and userName pairs: the teacher always, and the assistant when
     * there is one. The current student and any other students are never included.
     */
    private fun getAllRoomMembersExceptMe(): List<Pair<String, String>> {
        val allMembers = mutableListOf<Pair<String, String>>()
        teacherRole.let {
            allMembers.add(it.userId to it.userName)
        }
        assistantRole?.let {
            allMembers.add(it.userId to it.userName)
        }
        CoronaLogger.debug("Corona", "getAllRoomMembers: $allMembers")
        return allMembers
    }

}
