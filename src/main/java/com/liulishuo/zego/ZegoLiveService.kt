/*
 * Wraps the Zego live-room SDK behind ZegoService and turns its callback API into RxJava Single,
 * Completable and Flowable values. initAndLogin first runs the document initializer, then
 * initializes the SDK if needed and logs into a room; initStatus then allows publishing,
 * messaging, commands and mic control. The room, IM, player, publisher and sound-level callbacks
 * registered along the way push events into five PublishProcessors, which the stream getters
 * expose. Streams added to the room trigger pullStreams again, and release tears everything down
 * and resets the state, so a later initAndLogin initializes the SDK again.
 */
package com.liulishuo.zego

import android.app.Application
import android.text.TextUtils
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.app.AppContext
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
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.processors.PublishProcessor
import java.util.HashMap
import java.util.UUID
import java.util.regex.Pattern

class ZegoLiveService : ZegoService {

    /**
     * Gates the public operations: only INITED_SUCCESS lets publishStream, sendMessage,
     * sendCustomCommand and the mic methods reach the SDK, and lets initAndLogin go straight to
     * room login. It is set to INITED_SUCCESS in the init callback and back to WAIT_TO_INIT by
     * release.
     */
    private var initStatus = InitStatus.WAIT_TO_INIT
    /**
     * Created on first use and kept for the life of this object, so release uninitializes this
     * same instance and the next initAndLogin initializes it again.
     */
    private val zegoLiveRoom by lazy { ZegoLiveRoom() }
    /**
     * Assigned in loginRoomFromInit and read by publishStream to tag the published StreamInfo;
     * reading it before any login attempt throws UninitializedPropertyAccessException.
     */
    private lateinit var userId: String
    private val docsInitializer = DocManager()

    override fun initAndLogin(appId: String, appSign: String, roomId: String, userId: String,
                              userName: String, enableMic: Boolean, testEnv: Boolean): Single<List<StreamInfo>> {
        // Parsed eagerly when initAndLogin is called, not on subscription, so a
        // NumberFormatException from parseAppId is thrown to the caller instead of arriving
        // through the Single.
        val appIdInLong = parseAppId(appId)
        // Deferred: nothing in this block runs until the returned chain is subscribed and the docs
        // Completable has completed.
        val loginRoom = Single.create<List<StreamInfo>> { emitter ->
            Logger.logError(TAG, "init room roomId: $roomId testEnv: $testEnv")
            // An SDK initialized by an earlier call is reused, and only the room login is
            // repeated.
            if (initStatus == InitStatus.INITED_SUCCESS) {
                loginRoomFromInit(roomId, userId, userName, enableMic, emitter)
                return@create
            }
            setSdkContext(testEnv)
            Logger.logError(TAG, "start init sdk")
            // These global SDK settings are applied before initSDK on every fresh initialization;
            // the two retry settings are passed as raw key=value strings.
            ZegoLiveRoom.setAudioDeviceMode(2)
            ZegoLiveRoom.setConfig("room_retry_time=20")
            ZegoLiveRoom.setConfig("av_retry_time=20")
            val initSdk = zegoLiveRoom.initSDK(appIdInLong, parseSignKey(appSign), object : IZegoInitSDKCompletionCallback {
                override fun onInitSDK(errorCode: Int) {
                    if (errorCode != 0) {
                        handleInitFailure(emitter)
                    } else {
                        Logger.logError(TAG, "init zego sdk success")
                        initStatus = InitStatus.INITED_SUCCESS
                        loginRoomFromInit(roomId, userId, userName, enableMic, emitter)
                    }

                }
            })
            // initSDK can fail in two ways: it returns false at once, or it later reports a
            // non-zero errorCode to the callback. Both paths go through handleInitFailure.
            if (!initSdk) {
                handleInitFailure(emitter)
            }
        }
        // Docs init runs first; if it errors, loginRoom is never subscribed and the SDK is left
        // untouched.
        return initDocs3(appIdInLong, appSign).andThen(loginRoom)
    }

    /**
     * Records the failure, tears down the SDK, docs and sound monitor through release(), and only
     * then errors the Single.
     */
    private fun handleInitFailure(emitter: SingleEmitter<List<StreamInfo>>) {
        Logger.logError(TAG, "init sdk failed")
        initStatus = InitStatus.INITED_FAILED
        release()
        emitter.onError(InitException("Zego sdk init failed"))
    }

    /**
     * Audio only: the camera is always switched off, and the mic follows the caller's flag.
     */
    private fun configureMedia(enableMic: Boolean) {
        zegoLiveRoom.enableCamera(false)
        zegoLiveRoom.enableMic(enableMic)
    }

    /**
     * Event sources fed from SDK callbacks. PublishProcessor keeps no history, so a subscriber
     * sees only events emitted after it subscribes. Nothing here ever completes them, release
     * included.
     */
    private val messageProcessor: PublishProcessor<List<RoomMessage>> = PublishProcessor.create()
    private val streamingStatusProcessor: PublishProcessor<StreamingStatus> = PublishProcessor.create()
    private val commandProcessor: PublishProcessor<CustomCommand> = PublishProcessor.create()
    private val audioVolumeProcessor: PublishProcessor<StreamVolume> = PublishProcessor.create()
    private val qualityProcessor: PublishProcessor<StreamQuality> = PublishProcessor.create()

    /**
     * Called either directly from initAndLogin or from the initSDK callback. On a successful login
     * it emits the streams already in the room, each mapped to StreamInfo(streamID, userID).
     */
    private fun loginRoomFromInit(roomId: String, userId: String, userName: String,
                                  enableMic: Boolean, emitter: SingleEmitter<List<StreamInfo>>) {
        this@ZegoLiveService.userId = userId
        ZegoLiveRoom.setUser(userId, userName)
        zegoLiveRoom.setRoomConfig(true, true)
        Logger.logError(TAG, "login room roomId $roomId")
        configureMedia(enableMic)
        // Like initSDK, login can fail by returning false or by a non-zero errorCode in the
        // completion callback. Success is reported only through the callback.
        val loginRoom = zegoLiveRoom.loginRoom(roomId, 2, object : IZegoLoginCompletionCallback {
            override fun onLoginCompletion(errorCode: Int, infos: Array<out ZegoStreamInfo>) {
                Logger.logError(TAG, "loginRoom callback $errorCode streamInfo:${infos.size}")
                if (errorCode == 0) {
                    emitter.onSuccess(infos.map { StreamInfo(it.streamID, it.userID) })
                } else {
                    emitter.onError(RuntimeException("login room failed from callback"))
                }
            }
        })
        // Echo cancellation and sound-level monitoring start right after the login request,
        // whether or not the login is later accepted.
        zegoLiveRoom.enableAEC(true)
        monitorAudioVolume()
        if (!loginRoom) {
            Logger.logError(TAG, "login room failed from return value")
            emitter.onError(java.lang.RuntimeException("login room failed"))
        }
    }

    /**
     * Works on the SDK-wide sound level singleton; release() stops it again.
     */
    private fun monitorAudioVolume() {
        val soundLevelMonitor = ZegoSoundLevelMonitor.getInstance()
        soundLevelMonitor.setCycle(100)
        soundLevelMonitor.setCallback(object : IZegoSoundLevelCallback {
            override fun onCaptureSoundLevelUpdate(soundLevelInfo: ZegoSoundLevelInfo?) {
                // Local capture levels whose stream id is null or blank are dropped. The level is
                // divided by 100, so a soundLevel of 50 becomes 0.5f.
                if (soundLevelInfo != null && !soundLevelInfo.streamID.isNullOrBlank()) {
                    audioVolumeProcessor.onNext(StreamVolume(soundLevelInfo.streamID, soundLevelInfo.soundLevel / 100f))
                }
            }

            override fun onSoundLevelUpdate(array: Array<out ZegoSoundLevelInfo>?) {
                if (array != null) {
                    // Here only null ids are filtered, so blank ids still pass. Each stream's
                    // level is emitted as its own event rather than as one batch.
                    val audioVolumes = array.filter { it.streamID != null }
                            .map { StreamVolume(it.streamID, it.soundLevel / 100f) }
                    for (e in audioVolumes) {
                        audioVolumeProcessor.onNext(e)
                    }
                }
            }
        })
        // A failed start is only logged; the login and the returned Single are unaffected.
        if (soundLevelMonitor.start()) {
            Logger.logError(TAG, "monitorAudioVolumeUpdate start success")
        } else {
            Logger.logError(TAG, "monitorAudioVolumeUpdate start failed")
        }
    }

    /**
     * Delegates to DocManager; the Completable it returns must complete before the whole login
     * step in initAndLogin can run.
     */
    private fun initDocs3(appId: Long, appSign: String): Completable {
        return docsInitializer.initDocs(appId, appSign)
    }

    /**
     * Used by callers with the streams returned from login, and by handleStreamUpdate when new
     * streams appear.
     */
    override fun pullStreams(streams: List<StreamInfo>): Completable {
        return Completable.create { emitter ->
            Logger.logError(TAG, "start pull stream ${streams.size}}")
            // Registers the room callback on every call, including calls made from that callback's
            // own stream-added handler.
            registerRoomCallback()
            var result = true
            for (s in streams) {
                Logger.logError(TAG, "pull stream id ${s.id} user: ${s.userId}")
                // Kotlin's infix and does not short-circuit, so every stream is started even after
                // one fails, and a single failure makes the whole Completable error. For example,
                // results true, false, true leave result false.
                result = result and zegoLiveRoom.startPlayingStream(s.id, null)
            }
            if (result) {
                Logger.logError(TAG, "pull stream success")
                // With an empty list, result stays true, so the Completable completes without
                // installing the player quality callback.
                if (streams.isNotEmpty()) {
                    monitorPullStreamQuality()
                }
                emitter.onComplete()
            } else {
                Logger.logError(TAG, "pull stream FAILED")
                emitter.onError(PullStreamingException("pull stream failed"))
            }
        }
    }

    /**
     * Installed only when enableRoomMessages is subscribed; until then no chat or user-update
     * events reach messageProcessor.
     */
    private fun registerImCallback() {
        zegoLiveRoom.setZegoIMCallback(object : IZegoIMCallback {
            override fun onRecvRoomMessage(roomId: String?, msgs: Array<out ZegoRoomMessage>?) {
                Logger.logError(TAG, "onRecvRoomMessage: $roomId, $msgs")
                // Keeps only chat-category text messages, the same category and type that
                // sendMessage uses, and stamps each with the local receive time and SUCCESS
                // status. A batch with no matching messages is still emitted, as an empty list.
                msgs?.let { list ->
                    messageProcessor.onNext(list.filter {
                        it.messageCategory == ZEGO_MESSAGE_CATEGORY_CHAT && it.messageType == ZEGO_MESSAGE_TYPE_TEXT
                    }.map {
                        RoomMessage.UploadableMessage(System.currentTimeMillis(), it.fromUserID,
                                it.fromUserName, it.content,
                                UploadStatus.SUCCESS)
                    })
                }
            }

            override fun onUpdateOnlineCount(roomId: String?, count: Int) {
                Logger.logError(TAG, "on update online count $count")
            }

            override fun onRecvBigRoomMessage(roomID: String?, messages: Array<out ZegoBigRoomMessage>?) {
                Logger.logError(TAG, "onRecvBigRoomMessage: $roomID, $messages")
            }

            override fun onUserUpdate(info: Array<out ZegoUserState>?, op: Int) {
                Logger.logError(TAG, "onUserUpdate $info $op")
                // Only batches with op == 2 become messages. Each user state becomes a TextMessage
                // when updateFlag is 1 and a NoticeMessage otherwise, and the whole batch is
                // emitted as one list. A null info array emits nothing.
                info.takeIf { op == 2 }?.let {
                    it.map { s ->
                        val timestamp = System.currentTimeMillis()
                        if (s.updateFlag == 1) {
                            RoomMessage.TextMessage(timestamp, s.userID, s.userName)
                        } else {
                            RoomMessage.NoticeMessage(timestamp, s.userID, s.userName)
                        }
                    }.let {
                        Logger.logError(TAG, "on user update $it")
                        messageProcessor.onNext(it)

                    }
                }
            }

        })
    }

    /**
     * Player quality codes 0 and 1 map to GOOD and 2 and 3 map to BAD. Any other code, or a null
     * stream id or quality, emits nothing.
     */
    private fun monitorPullStreamQuality() {
        Logger.logError(TAG, "monitorPullStreamQuality")
        zegoLiveRoom.setZegoLivePlayerCallback(object : IZegoLivePlayerCallback {
            override fun onPlayQualityUpdate(streamId: String?, streamQuality: ZegoPlayStreamQuality?) {
                Logger.logError(TAG, "onPlayQualityUpdate")
                if (streamQuality != null && streamId != null) {
                    Logger.logError(TAG, "onPlayQualityUpdate id: $streamId quality: ${streamQuality.quality}")
                    when (streamQuality.quality) {
                        0, 1 -> qualityProcessor.onNext(StreamQuality(streamId, Quality.GOOD))
                        2, 3 -> qualityProcessor.onNext(StreamQuality(streamId, Quality.BAD))
                    }
                }
            }

            // Left empty: these player events are not forwarded anywhere.
            override fun onInviteJoinLiveRequest(seq: Int, fromUserID: String?, fromUserName: String?, roomID: String?) {

            }

            override fun onPlayStateUpdate(stateCode: Int, streamID: String?) {

            }

            override fun onRecvEndJoinLiveCommand(fromUserID: String?, fromUserName: String?, roomID: String?) {

            }

            override fun onVideoSizeChangedTo(streamID: String?, width: Int, height: Int) {

            }

        })
    }

    /**
     * Connection-state callbacks become StreamingStatus values, while onKickOut and
     * onStreamExtraInfoUpdated are only logged. Stream membership changes go to
     * handleStreamUpdate.
     */
    private fun registerRoomCallback() {
        zegoLiveRoom.setZegoRoomCallback(object : IZegoRoomCallback {

            override fun onStreamExtraInfoUpdated(p0: Array<out ZegoStreamInfo>?, p1: String?) {
                Logger.logError(TAG, "onStreamExtraInfoUpdated")
            }

            override fun onReconnect(p0: Int, p1: String?) {
                Logger.logError(TAG, "onReconnect")
                streamingStatusProcessor.onNext(StreamingStatus.RECONNECTING)
            }

            override fun onKickOut(p0: Int, p1: String?, p2: String?) {
                Logger.logError(TAG, "onKickOut")
            }

            override fun onDisconnect(errorCode: Int, roomId: String?) {
                Logger.logError(TAG, "onDisconnect")
                streamingStatusProcessor.onNext(StreamingStatus.DISCONNECTED)
            }

            override fun onTempBroken(errorCode: Int, roomId: String?) {
                Logger.logError(TAG, "onTempBroken")
                streamingStatusProcessor.onNext(StreamingStatus.TEMP_BROKEN)
            }

            override fun onStreamUpdated(type: Int, streamInfos: Array<out ZegoStreamInfo>?, roomId: String?) {
                Logger.logError(TAG, "onStreamUpdated")
                handleStreamUpdate(type, streamInfos, roomId)
            }

            override fun onRecvCustomCommand(userId: String?, userName: String?, content: String?, roomId: String?) {
                Logger.logError(TAG, "onRecvCustomCommand $content")
                // Null content is dropped; anything else is parsed with CustomCommand.fromJson
                // before it is emitted.
                content?.let { commandProcessor.onNext(CustomCommand.fromJson(it)) }
            }
        })
    }

    /**
     * Publishes under a fresh random UUID on each call, so two calls yield two distinct stream
     * ids. Success is judged only from the return value of startPublishing.
     */
    override fun publishStream(): Single<StreamInfo> {
        return Single.create<StreamInfo> { emitter ->
            if (initStatus != InitStatus.INITED_SUCCESS) {
                emitter.onError(InitException("SDK NOT init"))
                return@create
            }
            val streamId = UUID.randomUUID().toString()
            Logger.logError(TAG, "publish stream id: $streamId")
            if (zegoLiveRoom.startPublishing(streamId, "Student", 0)) {
                // The publisher quality callback is installed only after startPublishing has
                // accepted the stream.
                monitorPublishQuality()
                Logger.logError(TAG, "push stream success")
                // userId is the value stored by loginRoomFromInit.
                emitter.onSuccess(StreamInfo(streamId, userId))
            } else {
                Logger.logError(TAG, "publish stream failed")
                emitter.onError(PushStreamingException("publish stream failed"))
            }
        }
    }

    /**
     * Uses the same mapping as the player side: quality 0 or 1 is GOOD, 2 or 3 is BAD. Both sides
     * feed the shared qualityProcessor, so subscribers can tell push from pull only by stream id.
     */
    private fun monitorPublishQuality() {
        zegoLiveRoom.setZegoLivePublisherCallback(object : IZegoLivePublisherCallback {
            override fun onPublishQualityUpdate(streamId: String?, streamQuality: ZegoPublishStreamQuality?) {
                if (streamQuality != null && streamId != null) {
                    Logger.logError(TAG, "onPushQualityUpdate id: $streamId quality: ${streamQuality.quality}")
                    when (streamQuality.quality) {
                        0, 1 -> qualityProcessor.onNext(StreamQuality(streamId, Quality.GOOD))
                        2, 3 -> qualityProcessor.onNext(StreamQuality(streamId, Quality.BAD))
                    }
                }
            }

            // Left empty: these publisher events are not forwarded.
            override fun onCaptureAudioFirstFrame() {

            }

            override fun onCaptureVideoFirstFrame() {

            }

            override fun onCaptureVideoSizeChangedTo(p0: Int, p1: Int) {

            }

            override fun onJoinLiveRequest(p0: Int, p1: String?, p2: String?, p3: String?) {

            }

            override fun onPublishStateUpdate(p0: Int, p1: String?, p2: HashMap<String, Any>?) {

            }

        })
    }

    /**
     * ZEGO_STREAM_ADD starts playing the added streams, ZEGO_STREAM_DELETE stops each removed one,
     * and any other type is ignored.
     */
    private fun handleStreamUpdate(type: Int, streamInfos: Array<out ZegoStreamInfo>?, roomId: String?) {
        when (type) {
            ZEGO_STREAM_ADD -> {
                streamInfos?.let {
                    pullStreams(it.map { streamInfo ->
                        StreamInfo(streamInfo.streamID, streamInfo.userID)
                    }).also {
                        Logger.logError(TAG, "pull stream from onStreamUpdate")
                        // Subscribed here with no observer, so nothing waits on the result of this
                        // pull.
                        it.subscribe()
                    }
                }
            }

            ZEGO_STREAM_DELETE -> {
                streamInfos?.let {
                    streamInfos.forEach {
                        Logger.logError(TAG, "stream deleted ${it.streamID}")
                        zegoLiveRoom.stopPlayingStream(it.streamID)
                    }
                }
            }
        }
    }

    /**
     * registerImCallback runs when the Completable is subscribed, not when this method is called.
     */
    override fun enableRoomMessages(): Completable {
        // 注册消息回调并等待执行完毕
        return Completable.fromAction {
            registerImCallback()
        }
    }

    /**
     * Sets the passed message's uploadStatus to SUCCESS or FAILURE, so callers holding the same
     * object see the outcome alongside the Completable result.
     */
    override fun sendMessage(message: RoomMessage.UploadableMessage): Completable {
        return Completable.create { emitter ->
            Logger.logError(TAG, "send message ${message.content}")
            if (initStatus != InitStatus.INITED_SUCCESS) {
                emitter.onError(InitException("Zego SDK Not Init"))
                return@create
            }
            // 此处使用普通房间聊天模式
            val b = zegoLiveRoom.sendRoomMessage(ZEGO_MESSAGE_CATEGORY_CHAT, ZEGO_MESSAGE_TYPE_TEXT, message.content, object : IZegoRoomMessageCallback {
                override fun onSendRoomMessage(errorCode: Int, roomId: String?, messageID: Long) {
                    if (errorCode == 0) {
                        Logger.logError(TAG, "send message success ${message.content}")
                        message.uploadStatus = UploadStatus.SUCCESS
                        emitter.onComplete()
                    } else {
                        Logger.logError(TAG, "send message failed ${message.content}")
                        message.uploadStatus = UploadStatus.FAILURE
                        emitter.onError(java.lang.RuntimeException("Send room message failed"))
                    }
                }
            })
            // A false return means the request was rejected at once; the callback above covers
            // failures reported later.
            if (!b) {
                Logger.logError(TAG, "send message failed ${message.content}")
                message.uploadStatus = UploadStatus.FAILURE
                emitter.onError(RuntimeException("Send room message failed"))
            }
        }
    }

    /**
     * members are (userID, userName) pairs turned into ZegoUser recipients, and the command is
     * sent as the JSON text that JsonHelper produces. Failure works as in sendMessage: either a
     * false return or a non-zero errorCode in the callback.
     */
    override fun sendCustomCommand(command: CustomCommand, members: List<Pair<String, String>>): Completable {
        return Completable.create { emitter ->
            if (initStatus != InitStatus.INITED_SUCCESS) {
                emitter.onError(InitException("Zego SDK Not Init"))
                return@create
            }
            val content = JsonHelper.toString(command)
            val b = zegoLiveRoom.sendCustomCommand(members.map {
                ZegoUser().apply {
                    this.userID = it.first
                    this.userName = it.second
                }
            }.toTypedArray(), content, object : IZegoCustomCommandCallback {
                override fun onSendCustomCommand(errorCode: Int, errorMessage: String?) {
                    if (errorCode == 0) {
                        Logger.logError(TAG, "send message success $content")
                        emitter.onComplete()
                    } else {
                        Logger.logError(TAG, "send message failed $content")
                        emitter.onError(java.lang.RuntimeException("Send room message failed"))
                    }
                }
            })
            if (!b) {
                Logger.logError(TAG, "send message failed $content")
                emitter.onError(java.lang.RuntimeException("Send room message failed"))
            }
        }
    }

    /**
     * Returns false without touching the SDK before init; otherwise it returns enableMic's own
     * result.
     */
    override fun muteMic(): Boolean {
        return if (initStatus != InitStatus.INITED_SUCCESS) {
            false
        } else {
            zegoLiveRoom.enableMic(false)
        }
    }

    override fun unmuteMic(): Boolean {
        return if (initStatus != InitStatus.INITED_SUCCESS) {
            false
        } else {
            zegoLiveRoom.enableMic(true)
        }
    }

    /**
     * Each getter wraps its processor in an unbounded backpressure buffer, so a slow subscriber
     * queues events instead of failing with MissingBackpressureException.
     */
    override fun getMessageStream(): Flowable<List<RoomMessage>> = messageProcessor.onBackpressureBuffer()

    override fun getStreamingStatusStream(): Flowable<StreamingStatus> = streamingStatusProcessor.onBackpressureBuffer()

    override fun getCommandStream(): Flowable<CustomCommand> = commandProcessor.onBackpressureBuffer()

    override fun getAudioVolumeStream(): Flowable<StreamVolume> = audioVolumeProcessor.onBackpressureBuffer()

    override fun getQualityStream(): Flowable<StreamQuality> = qualityProcessor.onBackpressureBuffer()

    /**
     * Called before initSDK in initAndLogin. It supplies the application context and log location,
     * then selects the environment through setTestEnv.
     */
    private fun setSdkContext(testEnv: Boolean) {
        ZegoLiveRoom.setSDKContext(object : ZegoLiveRoom.SDKContextEx {
            override fun getSoFullPath(): String? {
                return null
            }

            override fun getSubLogFolder(): String? {
                return null
            }

            override fun getAppContext(): Application {
                return AppContext.getApp()
            }

            override fun getLogPath(): String {
                return AppConstants.LOG_PATH
            }

            override fun getLogFileSize(): Long {
                // 10 * 1024 * 1024 evaluates to 10,485,760, computed as Int and widened to Long.
                return (10 * 1024 * 1024).toLong()
            }

            override fun getLogHookCallback(): IZegoLogHookCallback? {
                return null
            }
        })

        ZegoLiveRoom.setTestEnv(testEnv)
    }

    // Expects 32 comma-separated hex bytes, optionally prefixed with "(byte)"
    private fun parseSignKey(signKey: String): ByteArray? {
        // Every "(byte)" marker is removed before splitting. For example, "ff" parses to 255,
        // which toByte turns into -1, and "01" becomes 1.
        val parts = signKey.replace("(byte)", "")
                .split(",")
        // Any count other than 32 returns null, and initAndLogin passes that null on to initSDK
        // unchanged.
        if (parts.size != 32) {
            Logger.logWarning(TAG, "")
            return null
        }
        val ret = ByteArray(32)
        for (i in 0..31) {
            // Characters at or below a space are trimmed from both ends. A part that is not valid
            // hex throws NumberFormatException inside the login Single's create block, so it
            // surfaces as that Single's error.
            ret[i] = Integer.valueOf(parts[i].trim { it <= ' ' }.replace("", ""), 16).toByte()
        }
        return ret
    }

    /**
     * Returns 0L for an empty string or when the pattern check fails; otherwise it parses the text
     * as a decimal Long.
     */
    private fun parseAppId(appId: String): Long {
        val patten = Pattern.compile("")
        val matches = patten.matcher(appId).matches()
        return if (TextUtils.isEmpty(appId) || !matches) {
            Logger.logWarning(TAG, "")
            0L
        } else {
            java.lang.Long.parseLong(appId)
        }
    }

    /**
     * Order matters: the status is reset first so the gated methods refuse work, then the room is
     * left before the SDK is uninitialized, then docs and the sound monitor are stopped. The
     * processors stay open, so existing subscribers keep receiving events after a later re-init.
     */
    override fun release() {
        initStatus = InitStatus.WAIT_TO_INIT
        zegoLiveRoom.logoutRoom()
        zegoLiveRoom.unInitSDK()
        docsInitializer.release()
        ZegoSoundLevelMonitor.getInstance().stop()
    }

    companion object {
        private const val TAG = "Zego"
        /**
         * Category and type 1 are used both when sending room messages and when filtering received
         * ones.
         */
        private const val ZEGO_MESSAGE_CATEGORY_CHAT = 1
        private const val ZEGO_MESSAGE_TYPE_TEXT = 1
        /**
         * Compared against the type argument of onStreamUpdated in handleStreamUpdate.
         */
        private const val ZEGO_STREAM_ADD = 2001
        private const val ZEGO_STREAM_DELETE = 2002
    }

}
