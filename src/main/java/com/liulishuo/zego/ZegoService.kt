package com.liulishuo.zego

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * A live room over the Zego SDK ([ZegoLiveService]): sign in to a room, pull and publish audio
 * streams, room messages and custom commands, and the streams of what the room reports.
 */
interface ZegoService {
    fun initAndLogin(appId: String, appSign: String, roomId: String, userId: String,
                     userName: String, enableMic: Boolean, testEnv: Boolean): Single<List<StreamInfo>>

    fun pullStreams(streams: List<StreamInfo>): Completable

    fun publishStream(): Single<StreamInfo>

    fun enableRoomMessages(): Completable

    fun sendMessage(message: RoomMessage.UploadableMessage): Completable

    fun sendCustomCommand(command: CustomCommand, members: List<Pair<String, String>>): Completable

    fun muteMic(): Boolean

    fun unmuteMic(): Boolean

    fun getMessageStream(): Flowable<List<RoomMessage>>

    fun getStreamingStatusStream(): Flowable<StreamingStatus>

    fun getCommandStream(): Flowable<CustomCommand>

    fun getAudioVolumeStream(): Flowable<StreamVolume>

    fun getQualityStream(): Flowable<StreamQuality>

    fun release()
}
