/*
 * Adapts the Zego live-room SDK to StreamingClient by turning its callback API into RxJava Single
 * and Completable results plus hot Flowable event streams. enterRoom initializes the docs
 * controller first. It then initializes the SDK once, tracked in initStatus, sets up the
 * whiteboard and logs into the room, emitting the streams already present there. getRoomInfo then
 * publishes the local stream, and updateStreams plays remote ones. The SDK callbacks installed
 * along the way push events into six PublishProcessors that the observe methods expose with
 * buffering, and release tears everything down and resets initStatus.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.zego

import android.app.Application
import android.text.TextUtils
import androidx.annotation.Nullable
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.streaming.data.CustomCommand
import com.liulishuo.lingodarwin.corona.streaming.data.InitException
import com.liulishuo.lingodarwin.corona.streaming.data.Message2
import com.liulishuo.lingodarwin.corona.streaming.data.Message2.ChatMessage
import com.liulishuo.lingodarwin.corona.streaming.data.Message2.JoinMessage
import com.liulishuo.lingodarwin.corona.streaming.data.Message2.LeaveMessage
import com.liulishuo.lingodarwin.corona.streaming.data.PullStreamingException
import com.liulishuo.lingodarwin.corona.streaming.data.PushStreamingException
import com.liulishuo.lingodarwin.corona.streaming.data.Quality
import com.liulishuo.lingodarwin.corona.streaming.data.Stream
import com.liulishuo.lingodarwin.corona.streaming.data.StreamQuality
import com.liulishuo.lingodarwin.corona.streaming.data.StreamVolume
import com.liulishuo.lingodarwin.corona.streaming.data.StreamingClient
import com.liulishuo.lingodarwin.corona.streaming.data.StreamingStatus
import com.liulishuo.lingodarwin.corona.streaming.data.UploadStatus
import com.liulishuo.lingodarwin.corona.streaming.data.ui.LongValueState
import com.liulishuo.lingodarwin.corona.streaming.data.ui.Payload
import com.liulishuo.lingodarwin.corona.streaming.data.ui.WhiteboardPayload
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
import com.zego.zegoliveroom.callback.IZegoLogHookCallback
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback
import com.zego.zegoliveroom.callback.IZegoRoomCallback
import com.zego.zegoliveroom.callback.im.IZegoIMCallback
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import com.zego.zegoliveroom.entity.ZegoUser
import com.zego.zegoliveroom.entity.ZegoUserState
import im.zego.zegowhiteboard.ZegoWhiteboardView
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.processors.PublishProcessor
import java.util.UUID
import java.util.regex.Pattern
import kotlin.Pair

class ZegoStreamingClient : StreamingClient {
    /**
     * Initialized before any SDK work in enterRoom (through initDocs) and released in release.
     */
    private val docManager = ZegoDocsController()
    private val whiteboard = ZegoWhiteboardController()
    /**
     * Created on first use, which may be the call to release if nothing else touched it first.
     */
    private val zegoLiveRoom: ZegoLiveRoom by lazy { ZegoLiveRoom() }
    /**
     * Gate for getRoomInfo, sendCommand, sendCustomCommand, isStreaming and isPlaying. It becomes
     * INITED_SUCCESS only when onInitSDK reports error code 0, and release puts it back to
     * WAIT_TO_INIT.
     */
    private var initStatus: InitStatus = InitStatus.WAIT_TO_INIT
    /**
     * Assigned in loginRoom and read by getRoomInfo; reading it before any login throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userId: String

    /**
     * Receives whole batches: join/leave lists built from IM user updates and chat lists built
     * from room messages.
     */
    private val messageReceiver = PublishProcessor.create<List<Message2>>()
    /**
     * Fed by the room callback's reconnect, disconnect and temporary-break events.
     */
    private val streamingStatus = PublishProcessor.create<StreamingStatus>()
    private val commandReceiver = PublishProcessor.create<CustomCommand>()
    /**
     * Fed by the sound level monitor with levels divided by 100.
     */
    private val audioVolume = PublishProcessor.create<StreamVolume>()
    /**
     * Shared by player and publisher quality callbacks, so pushed and pulled streams arrive on one
     * stream keyed by stream ID.
     */
    private val streamQuality = PublishProcessor.create<StreamQuality>()
    private val whiteboardAction = PublishProcessor.create<Payload<*>>()

    /**
     * SDK context handed over before each fresh initSDK; the application comes from AppContext and
     * logs go to AppConstants.LOG_PATH.
     */
    class SdkContext : ZegoLiveRoom.SDKContextEx {
        // Returns null here, as do getSubLogFolder and getLogHookCallback, so the SDK gets no
        // value from this context for these settings.
        override fun getSoFullPath(): String? {
            return null
        }

        @Nullable
        override fun getSubLogFolder(): String? {
            return null
        }

        override fun getAppContext(): Application {
            return AppContext.getApp()
        }

        override fun getLogHookCallback(): IZegoLogHookCallback? {
            return null
        }

        override fun getLogFileSize(): Long {
            // 10 * 1024 * 1024 = 10,485,760 bytes.
            return 10 * 1024 * 1024L
        }

        override fun getLogPath(): String {
            return AppConstants.LOG_PATH
        }
    }

    /**
     * Static settings applied before initSDK; testEnv picks the SDK environment for the coming
     * init.
     */
    private fun setSdkContext(testEnv: Boolean) {
        ZegoLiveRoom.setSDKContext(SdkContext())
        ZegoLiveRoom.setTestEnv(testEnv)
    }

    override fun enterRoom(
            appId: String,
            appSign: String,
            roomId: String,
            userId: String,
            userName: String,
            micEnable: Boolean,
            testEnv: Boolean
    ): Single<List<Stream>> {
        // Parsed once and shared by initDocs and initSDK; an ID that fails the check arrives at
        // both as 0.
        val convertedAppId = parseAppId(appId)
        // Nothing in this block runs until subscription, and it only starts after initDocs has
        // completed.
        val loginRoomObservable = Single.create<List<Stream>> { emitter ->
            CoronaLogger.error(TAG, "init room roomId: $roomId testEnv: $testEnv")
            // A second enterRoom after a successful init skips SDK setup and goes straight to
            // login with the new room and user.
            if (initStatus == InitStatus.INITED_SUCCESS) {
                // already init
                loginRoom(roomId, userId, userName, micEnable, emitter)
                return@create
            }
            setSdkContext(testEnv)

            CoronaLogger.error(TAG, "start init sdk")
            // Device mode and both retry configs are set before initSDK is called; the retry
            // values become strings such as "room_retry_time=20".
            ZegoLiveRoom.setAudioDeviceMode(2)
            ZegoLiveRoom.setConfig("room_retry_time=" + ROOM_RETRY_TIME)
            ZegoLiveRoom.setConfig("av_retry_time=" + AV_RETRY_TIME)
            // Completion is asynchronous: the emitter is settled from onInitSDK, either by
            // loginRoom or by handleInitFailure.
            val success = zegoLiveRoom.initSDK(
                    convertedAppId,
                    parseAppSign(appSign),
                    object : IZegoInitSDKCompletionCallback {
                        override fun onInitSDK(errorCode: Int) {
                            if (errorCode == 0) {
                                CoronaLogger.error(TAG, "init zego sdk success")
                                initStatus = InitStatus.INITED_SUCCESS
                                initWhiteboard()
                                loginRoom(roomId, userId, userName, micEnable, emitter)
                            } else {
                                handleInitFailure(emitter)
                            }
                        }
                    }
            )
            // A false return means the init call itself was rejected, so the same failure path
            // runs without waiting for the callback.
            if (!success) {
                handleInitFailure(emitter)
            }
        }

        // Doc initialization must complete first; if it errors, the SDK is never initialized and
        // the Single fails with that error.
        return initDocs(convertedAppId, appSign)
                .andThen(loginRoomObservable)
    }

    /**
     * Marks the failure, tears down the SDK and helpers, then fails the enterRoom Single with
     * InitException.
     */
    private fun handleInitFailure(emitter: SingleEmitter<List<Stream>>) {
        CoronaLogger.error(TAG, "init sdk failed")
        initStatus = InitStatus.INITED_FAILED

        // release resets initStatus to WAIT_TO_INIT, so after this step the status no longer reads
        // INITED_FAILED and the next enterRoom runs a full init again.
        release()
        emitter.onError(InitException("Zego sdk init failed"))
    }

    /**
     * Success is signalled by LoginCallback with the room's current streams; a false return from
     * loginRoom fails the emitter right away.
     */
    private fun loginRoom(
            roomId: String,
            userId: String,
            userName: String,
            micEnable: Boolean,
            emitter: SingleEmitter<List<Stream>>
    ) {
        // Stored so getRoomInfo can tag the published Stream with the local user.
        this.userId = userId
        ZegoLiveRoom.setUser(userId, userName)
        zegoLiveRoom.setRoomConfig(true, true)
        CoronaLogger.error(TAG, "login room roomId $roomId")
        // Camera is switched off and the mic set before login, so the room is joined with audio
        // only.
        configureMedia(micEnable)
        val loginRoom =
                zegoLiveRoom.loginRoom(roomId, 2,
                        LoginCallback(emitter))
        zegoLiveRoom.enableAEC(true)
        // The monitor is started whatever loginRoom returned; release is what stops it.
        startSoundLevelMonitor()
        if (!loginRoom) {
            CoronaLogger.error(TAG, "login room failed from return value")
            emitter.onError(RuntimeException("login room failed"))
        }
    }

    /**
     * Bridges SDK sound levels to audioVolume; setting a new callback on the shared monitor
     * instance replaces any earlier one.
     */
    private fun startSoundLevelMonitor() {
        val monitor = ZegoSoundLevelMonitor.getInstance()
        monitor.setCycle(100)
        monitor.setCallback(object : IZegoSoundLevelCallback {
            override fun onCaptureSoundLevelUpdate(soundLevelInfo: ZegoSoundLevelInfo?) {
                // Yields true only for a non-null info whose streamID is neither null nor blank;
                // every other capture update is dropped.
                val soundLevel = soundLevelInfo?.let {
                    !(it.streamID.isNullOrBlank())
                }
                if (soundLevelInfo != null && soundLevel == true) {
                    // Levels are scaled by 100, so a level of 37 is emitted as 0.37.
                    audioVolume.onNext(
                            StreamVolume(
                                    soundLevelInfo.streamID,
                                    soundLevelInfo.soundLevel / 100F
                            )
                    )
                }
            }

            override fun onSoundLevelUpdate(soundLevelInfoArray: Array<ZegoSoundLevelInfo>?) {
                // Only a null streamID is filtered here, so blank IDs still pass, unlike the
                // capture callback above.
                soundLevelInfoArray?.filter { it.streamID != null }
                        ?.forEach {
                            audioVolume.onNext(StreamVolume(
                                    it.streamID,
                                    it.soundLevel / 100F
                            ))
                        }
            }

        })
        // The start result is only logged; a failed start does not affect login.
        val startMonitor = monitor.start()
        if (startMonitor) {
            CoronaLogger.error(TAG, "monitorAudioVolumeUpdate start success")
        } else {
            CoronaLogger.error(TAG, "monitorAudioVolumeUpdate start failed")
        }
    }

    private fun initDocs(appId: Long, appSign: String): Completable {
        return docManager.initDocs(appId, appSign)
    }

    /**
     * Runs only after a successful SDK init. Added views reach whiteboardAction as
     * WhiteboardPayload and removed ones as LongValueState carrying the ID.
     */
    private fun initWhiteboard() {
        whiteboard.init()
        whiteboard.setViewListener(object : WhiteboardListener {
            override fun onWhiteboardAdded(zegoWhiteboardView: ZegoWhiteboardView) {
                whiteboardAction.onNext(WhiteboardPayload(zegoWhiteboardView))
            }

            override fun onWhiteboardRemoved(id: Long) {
                whiteboardAction.onNext(LongValueState(id))
            }

        })
        // The listener is set first, so views reported once registration starts already have
        // somewhere to go.
        whiteboard.registerWhiteboardListener()
    }

    /**
     * Delegates to the whiteboard controller, which delivers the list through the callback.
     */
    override fun getWhiteboards(callback: (List<ZegoWhiteboardView>) -> Unit) {
        whiteboard.loadWhiteboardViews { callback(it) }
    }

    /**
     * The camera is always disabled; only the mic follows the flag.
     */
    private fun configureMedia(enableMicOnly: Boolean) {
        zegoLiveRoom.enableCamera(false)
        zegoLiveRoom.enableMic(enableMicOnly)
    }

    /**
     * Plays each given stream when subscribed. It is called by the user of this client and also
     * internally whenever the room reports new streams.
     */
    override fun updateStreams(streams: List<Stream>): Completable {
        return Completable.create { emitter ->
            CoronaLogger.error(TAG, "start pull stream " + streams.size + "}")
            // Room callbacks are installed on every call, replacing the previous listener object
            // with an equivalent one.
            setRoomCallbacks()

            var success = true
            for (stream in streams) {
                CoronaLogger.error(TAG,
                        "pull stream id " + stream.id + " user: " + stream.userId)
                // The start call is evaluated before the Boolean and, so every stream is
                // attempted. With three streams where the second fails, all three are started and
                // the Completable still errors.
                success = success and zegoLiveRoom.startPlayingStream(stream.id, null)
            }
            if (success) {
                CoronaLogger.error(TAG, "pull stream success")
                // For an empty list the loop is skipped and success stays true, so it completes
                // without installing the quality callback.
                if (streams.isNotEmpty()) {
                    monitorPullStreamQuality()
                }
                emitter.onComplete()
            } else {
                CoronaLogger.error(TAG, "pull stream FAILED")
                emitter.onError(PullStreamingException("pull stream failed"))
            }
        }
    }

    /**
     * Installed only through stopStreaming; until then, user join/leave and chat updates do not
     * reach messageReceiver.
     */
    private fun setImCallback() {
        zegoLiveRoom.setZegoIMCallback(object : IZegoIMCallback {
            override fun onUserUpdate(updateUserList: Array<ZegoUserState>?, updateType: Int) {
                CoronaLogger.error(TAG, "onUserUpdate " + updateUserList + " " + updateType)
                // Only update type 2 with a non-null list produces messages. Within it, updateFlag
                // 1 becomes a JoinMessage and any other flag becomes a LeaveMessage.
                if (updateType == 2 && updateUserList != null) {
                    // Timestamps are the local receive time, not any time from the SDK.
                    val messages = updateUserList.map { userState ->
                        if (userState.updateFlag != 1) {
                            LeaveMessage(
                                    System.currentTimeMillis(),
                                    userState.userID,
                                    userState.userName
                            ) as Message2
                        } else {
                            JoinMessage(
                                    System.currentTimeMillis(),
                                    userState.userID,
                                    userState.userName
                            ) as Message2
                        }
                    }.toList()
                    CoronaLogger.error(TAG, "on user update $messages")
                    messageReceiver.onNext(messages)
                }
            }

            override fun onUpdateOnlineCount(roomId: String?, count: Int) {
                CoronaLogger.error(TAG, "on update online count $count")
            }

            override fun onRecvRoomMessage(roomID: String?, arrayMessage: Array<ZegoRoomMessage>?) {
                CoronaLogger.error(TAG, "onRecvRoomMessage: " + roomID + ", " + arrayMessage)
                if (arrayMessage != null) {
                    // Category 1 and type 1 match the values sendCommand uses, so only messages of
                    // that kind become ChatMessages.
                    val chatMessages = arrayMessage.filter {
                        it.messageCategory == 1 && it.messageType == 1
                    }.map {
                        ChatMessage(
                                System.currentTimeMillis(),
                                it.fromUserID,
                                it.fromUserName,
                                it.content,
                                UploadStatus.SUCCESS
                        )
                    }
                    // Emitted even when the filter leaves nothing, so subscribers can get an empty
                    // list.
                    messageReceiver.onNext(chatMessages)
                }
            }

            override fun onRecvBigRoomMessage(
                    roomID: String?,
                    arrayMessage: Array<ZegoBigRoomMessage>?
            ) {
                CoronaLogger.error(
                        TAG,
                        "onRecvBigRoomMessage: " + roomID + ", " + arrayMessage
                )
            }

        })
    }

    /**
     * Replaces any earlier player callback; only quality updates are acted on, and the other
     * overrides are empty.
     */
    private fun monitorPullStreamQuality() {
        CoronaLogger.error(TAG, "monitorPullStreamQuality")
        zegoLiveRoom.setZegoLivePlayerCallback(object : IZegoLivePlayerCallback {
            override fun onPlayQualityUpdate(streamID: String?, streamQuality: ZegoPlayStreamQuality?) {
                CoronaLogger.error(TAG, "onPlayQualityUpdate")
                if (streamQuality != null && streamID != null) {
                    CoronaLogger.error(TAG,
                            "onPlayQualityUpdate id: " + streamID + " quality: " + streamQuality.quality)
                    // Quality 0 or 1 maps to GOOD and 2 or 3 to BAD; any other value emits
                    // nothing.
                    when (streamQuality.quality) {
                        0, 1 -> this@ZegoStreamingClient.streamQuality.onNext(
                                StreamQuality(streamID, Quality.GOOD)
                        )
                        2, 3 -> this@ZegoStreamingClient.streamQuality.onNext(
                                StreamQuality(streamID, Quality.BAD)
                        )
                    }
                }
            }

            override fun onPlayStateUpdate(stateCode: Int, streamID: String?) {

            }

            override fun onInviteJoinLiveRequest(reqid: Int, fromUserID: String?, fromUserName: String?, roomID: String?) {

            }

            override fun onRecvEndJoinLiveCommand(userID: String?, userName: String?, roomID: String?) {

            }

            override fun onVideoSizeChangedTo(streamID: String?, width: Int, height: Int) {

            }
        })
    }

    /**
     * Maps connection events to streamingStatus, new or removed streams to handleStreamUpdate, and
     * custom command text to commandReceiver; kick-out and extra-info updates are only logged.
     */
    private fun setRoomCallbacks() {
        zegoLiveRoom.setZegoRoomCallback(object : IZegoRoomCallback {
            override fun onKickOut(reason: Int, roomID: String?, customReason: String?) {
                CoronaLogger.error(TAG, "onKickOut")
            }

            // Each of these three events emits its matching StreamingStatus, and no state is kept
            // here.
            override fun onReconnect(errorCode: Int, roomID: String?) {
                CoronaLogger.error(TAG, "onReconnect")
                streamingStatus.onNext(StreamingStatus.RECONNECTING)
            }

            override fun onDisconnect(errorCode: Int, roomID: String?) {
                CoronaLogger.error(TAG, "onDisconnect")
                streamingStatus.onNext(StreamingStatus.DISCONNECTED)
            }

            override fun onTempBroken(errorCode: Int, roomID: String?) {
                CoronaLogger.error(TAG, "onTempBroken")
                streamingStatus.onNext(StreamingStatus.TEMP_BROKEN)
            }

            override fun onStreamExtraInfoUpdated(
                    streamList: Array<ZegoStreamInfo>?,
                    roomID: String?
            ) {
                CoronaLogger.error(TAG, "onStreamExtraInfoUpdated")
            }

            override fun onStreamUpdated(type: Int, streamList: Array<ZegoStreamInfo>?, roomID: String?) {
                CoronaLogger.error(TAG, "onStreamUpdated")
                handleStreamUpdate(type, streamList, roomID)
            }

            override fun onRecvCustomCommand(
                    userID: String?,
                    userName: String?,
                    content: String?,
                    roomID: String?
            ) {
                CoronaLogger.error(TAG, "onRecvCustomCommand $content")
                // A null content is dropped; otherwise the raw text is handed to
                // CustomCommand.parse.
                content?.let {
                    commandReceiver.onNext(CustomCommand.parse(content))
                }
            }
        })
    }

    /**
     * Publishes the local stream when subscribed and emits it as Stream(streamId, userId). It
     * fails with InitException when the SDK is not initialized.
     */
    override fun getRoomInfo(): Single<Stream> {
        return Single.create {
            if (initStatus != InitStatus.INITED_SUCCESS) {
                it.onError(InitException("SDK NOT init"))
                return@create
            }
            // A fresh random ID is made on every subscription, so each subscription publishes a
            // new stream.
            val streamId = UUID.randomUUID().toString()
            CoronaLogger.error(TAG, "publish stream id: $streamId")
            val pushStream =
                    zegoLiveRoom.startPublishing(streamId, "Student", 0)
            if (pushStream) {
                // The publisher quality callback is only installed once publishing was accepted.
                setPublisherCallback()
                CoronaLogger.error(TAG, "push stream success")
                val streamUrl = Stream(
                        streamId,
                        userId
                )
                it.onSuccess(streamUrl)
            } else {
                CoronaLogger.error(TAG, "publish stream failed")
                it.onError(PushStreamingException("publish stream failed"))
            }
        }
    }

    /**
     * Same quality mapping as the player callback, feeding the shared streamQuality processor; the
     * remaining overrides are empty.
     */
    private fun setPublisherCallback() {
        zegoLiveRoom.setZegoLivePublisherCallback(object : IZegoLivePublisherCallback {
            override fun onPublishQualityUpdate(streamID: String?, streamQuality: ZegoPublishStreamQuality?) {
                if (streamQuality != null && streamID != null) {
                    CoronaLogger.error(TAG,
                            "onPushQualityUpdate id: " + streamID + " quality: " + streamQuality.quality)
                    // Quality 0 or 1 emits GOOD and 2 or 3 emits BAD; other values are ignored.
                    when (streamQuality.quality) {
                        0, 1 -> this@ZegoStreamingClient.streamQuality.onNext(
                                StreamQuality(streamID, Quality.GOOD)
                        )
                        2, 3 -> this@ZegoStreamingClient.streamQuality.onNext(
                                StreamQuality(streamID, Quality.BAD)
                        )
                    }
                }
            }

            override fun onCaptureAudioFirstFrame() {

            }

            override fun onPublishStateUpdate(
                    stateCode: Int,
                    streamID: String?,
                    streamEventInfo: HashMap<String, Any>?
            ) {

            }

            override fun onJoinLiveRequest(
                    seq: Int,
                    fromUserID: String?,
                    fromUserName: String?,
                    roomID: String?
            ) {

            }

            override fun onCaptureVideoFirstFrame() {

            }

            override fun onCaptureVideoSizeChangedTo(width: Int, height: Int) {

            }

        })
    }

    /**
     * Types other than the two handled here, and null stream lists, are ignored.
     */
    private fun handleStreamUpdate(
            type: Int,
            streamList: Array<ZegoStreamInfo>?,
            roomID: String?
    ) {
        when (type) {
            // new streams
            2001 -> {
                if (streamList != null) {
                    val streams =
                            streamList.map { zegoStreamInfo -> Stream(
                                    zegoStreamInfo.streamID,
                                    zegoStreamInfo.userID
                            ) }
                    CoronaLogger.error(TAG, "pull stream from onStreamUpdate")
                    // Subscribed without handlers, so this method neither waits for nor looks at
                    // the result; the call also reinstalls the room callbacks.
                    updateStreams(streams).subscribe()
                }
            }
            // close streams
            2002 -> {
                if (streamList != null) {
                    for (streamInfo in streamList) {
                        CoronaLogger.error(TAG, "stream deleted " + streamInfo.streamID)
                        // Each removed stream is stopped by its ID.
                        zegoLiveRoom.stopPlayingStream(streamInfo.streamID)
                    }
                }
            }
        }
    }

    /**
     * Deferred until subscription; its only effect is installing the IM callback that feeds
     * messageReceiver.
     */
    override fun stopStreaming(): Completable {
        return Completable.fromAction {
            setImCallback()
        }
    }

    /**
     * Sends the message content as a room message. The outcome is written back into the caller's
     * ChatMessage as well as signalled through the Completable.
     */
    override fun sendCommand(message: ChatMessage): Completable {
        return Completable.create { emitter ->
            CoronaLogger.error(TAG, "send message " + message.content)
            if (initStatus != InitStatus.INITED_SUCCESS) {
                emitter.onError(InitException("Zego SDK Not Init"))
                return@create
            }
            // Category 1 and type 1 are the same values the receive filter in onRecvRoomMessage
            // keeps.
            val sendRoomMessage = zegoLiveRoom.sendRoomMessage(
                    1,
                    1,
                    message.content,
                    object : IZegoRoomMessageCallback {
                        override fun onSendRoomMessage(errorCode: Int, roomID: String?, messageID: Long) {
                            if (errorCode == 0) {
                                CoronaLogger.error(TAG, "send message success " + message.content)
                                // Mutates the passed message, so anyone holding it sees the new
                                // status.
                                message.uploadStatus = UploadStatus.SUCCESS
                                emitter.onComplete()
                            } else {
                                CoronaLogger.error(TAG, "send message failed " + message.content)
                                message.uploadStatus = UploadStatus.FAILURE
                                emitter.onError(RuntimeException("Send room message failed"))
                            }
                        }
                    }
            )
            // A false return is handled like a failed callback: status FAILURE plus an error.
            if (!sendRoomMessage) {
                CoronaLogger.error(TAG, "send message failed " + message.content)
                message.uploadStatus = UploadStatus.FAILURE
                emitter.onError(RuntimeException("Send room message failed"))
            }
        }
    }

    /**
     * Sends the command as JSON to the listed members only, with completion reported through
     * CommandCallback. It fails with InitException when the SDK is not initialized.
     */
    override fun sendCustomCommand(command: CustomCommand, members: List<Pair<String, String>>): Completable {
        return Completable.create { emitter ->
            if (initStatus != InitStatus.INITED_SUCCESS) {
                emitter.onError(InitException("Zego SDK Not Init"))
                return@create
            }
            // The same JSON string is both sent and used in log lines.
            val content = JsonHelper.toString(command)
            // Each pair maps first to userID and second to userName; an empty list yields an empty
            // array.
            val sendRoomMessage = zegoLiveRoom.sendCustomCommand(
                    members.map { pair ->
                        ZegoUser().also {
                            it.userID = pair.first
                            it.userName = pair.second
                        }
                    }.toTypedArray(),
                    content,
                    CommandCallback(content, emitter)
            )
            if (!sendRoomMessage) {
                CoronaLogger.error(TAG, "send message failed $content")
                emitter.onError(RuntimeException("Send room message failed"))
            }
        }
    }

    /**
     * Returns false until init succeeded; after that, the result is whatever enableMic(false)
     * returns, and that call also applies to the microphone.
     */
    override fun isStreaming(): Boolean {
        if (initStatus != InitStatus.INITED_SUCCESS) {
            return false
        }
        return zegoLiveRoom.enableMic(false)
    }

    /**
     * Returns false until init succeeded; after that, the result is whatever enableMic(true)
     * returns, and that call also applies to the microphone.
     */
    override fun isPlaying(): Boolean {
        if (initStatus != InitStatus.INITED_SUCCESS) {
            return false
        }
        return zegoLiveRoom.enableMic(true)
    }

    /**
     * Removes "(byte)" markers, splits on commas and reads each of exactly 32 parts as
     * hexadecimal. Any other count returns null, which is still passed to initSDK.
     */
    private fun parseAppSign(appSign: String): ByteArray? {
        val appSignStrings =
                appSign.replace("\\(byte\\)".toRegex(), "").split(",").toTypedArray()
        if (appSignStrings.size != 32) {
            CoronaLogger.warn(
                    TAG,
                    ""
            )
            return null
        }
        val appSignBytes = ByteArray(32)
        // Each trimmed part is parsed in base 16 and narrowed to a byte, so "1f" becomes 31 and
        // "a0" becomes 160, stored as -96. A part that is not valid hex throws
        // NumberFormatException.
        for (i in 0..31) {
            appSignBytes[i] = appSignStrings[i].trim { it <= ' ' }
                    .replace("", "")
                    .toInt(16).toByte()
        }
        return appSignBytes
    }

    /**
     * Returns the Long only when appId is non-empty and matches the pattern; otherwise it logs a
     * warning and returns 0.
     */
    private fun parseAppId(appId: String): Long {
        val pattern = Pattern.compile("")
        val matches = pattern.matcher(appId).matches()
        if (!TextUtils.isEmpty(appId) && matches) {
            return appId.toLong()
        }
        CoronaLogger.warn(
                TAG,
                ""
        )
        return 0
    }

    /**
     * Like the other observe methods, this wraps a hot PublishProcessor: subscribers see only
     * events emitted after they subscribe, buffered when they fall behind.
     */
    override fun observeStreamingStatus(): Flowable<StreamingStatus> {
        return streamingStatus.onBackpressureBuffer()
    }

    override fun observeStreamEvents(): Flowable<StreamVolume> {
        return audioVolume.onBackpressureBuffer()
    }

    override fun observeQuality(): Flowable<StreamQuality> {
        return streamQuality.onBackpressureBuffer()
    }

    override fun observeCustomCommands(): Flowable<CustomCommand> {
        return commandReceiver.onBackpressureBuffer()
    }

    override fun observeCommandList(): Flowable<List<Message2>> {
        return messageReceiver.onBackpressureBuffer()
    }

    override fun observeUiEvents(): Flowable<Payload<*>> {
        return whiteboardAction.onBackpressureBuffer()
    }

    /**
     * Resets state, logs out, uninitializes the SDK, releases docs and whiteboard, and stops the
     * shared sound level monitor. It is also called internally on init failure.
     */
    override fun release() {
        // The status is reset first, so guarded methods report not-initialized while the teardown
        // below runs.
        initStatus = InitStatus.WAIT_TO_INIT
        zegoLiveRoom.logoutRoom()
        zegoLiveRoom.unInitSDK()
        docManager.release()
        whiteboard.release()
        ZegoSoundLevelMonitor.getInstance()
                .stop()
    }

    /**
     * Completes the enterRoom Single with the streams already in the room, or fails it when the
     * error code is nonzero.
     */
    private class LoginCallback(private val emitter: SingleEmitter<List<Stream>>) :
            IZegoLoginCompletionCallback {
        override fun onLoginCompletion(errorCode: Int, streamInfoArray: Array<ZegoStreamInfo>) {
            CoronaLogger.error(TAG, "loginRoom callback $errorCode streamInfo:${streamInfoArray.size}")
            if (errorCode == 0) {
                // An empty array yields a successful empty list, not an error.
                val streams = streamInfoArray.map { streamInfo ->
                    Stream(
                            streamInfo.streamID,
                            streamInfo.userID
                    )
                }.toList()
                emitter.onSuccess(streams)
            } else {
                emitter.onError(RuntimeException("login room failed from callback"))
            }
        }
    }

    /**
     * Holds the sent JSON only for logging and settles the sendCustomCommand Completable from the
     * SDK result.
     */
    private class CommandCallback(
            private val content: String,
            private val emitter: CompletableEmitter
    ) : IZegoCustomCommandCallback {
        override fun onSendCustomCommand(errorCode: Int, roomId: String?) {
            if (errorCode == 0) {
                CoronaLogger.error(TAG, "send message success $content")
                emitter.onComplete()
            } else {
                CoronaLogger.error(TAG, "send message failed $content")
                emitter.onError(RuntimeException("Send room message failed"))
            }
        }
    }

    companion object {
        /**
         * Both retry values are sent to the SDK as config strings in enterRoom before initSDK.
         */
        private const val AV_RETRY_TIME = 20
        private const val ROOM_RETRY_TIME = 20
        private const val TAG = "Zego"
    }
}
