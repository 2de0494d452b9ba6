/*
 * Contract for a live streaming client. Entering a room returns its streams, and sending commands
 * or chat messages returns a Completable. Several Flowable streams expose incoming custom
 * commands, message lists, quality, volume, status and UI payloads. The whiteboard views are
 * delivered through a callback instead of an Rx type.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

import com.liulishuo.lingodarwin.corona.streaming.data.ui.Payload;

import im.zego.zegowhiteboard.ZegoWhiteboardView;

import io.reactivex.Single;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface StreamingClient {
    io.reactivex.Completable sendCustomCommand(CustomCommand customCommand, List<Pair<String, String>> params);

    io.reactivex.Completable sendCommand(com.liulishuo.lingodarwin.corona.streaming.data.Message2.ChatMessage chatMessage);

    /**
     * Emits the room's stream list once; the two booleans set whether audio and video are enabled
     * on entry.
     */
    Single<List<Stream>> enterRoom(String roomId, String roomName, String userId, String userName, String token, boolean isAudioEnabled, boolean isVideoEnabled);

    io.reactivex.Flowable<CustomCommand> observeCustomCommands();

    io.reactivex.Flowable<List<Message2>> observeCommandList();

    io.reactivex.Flowable<StreamQuality> observeQuality();

    io.reactivex.Flowable<StreamVolume> observeStreamEvents();

    io.reactivex.Flowable<StreamingStatus> observeStreamingStatus();

    io.reactivex.Flowable<Payload<?>> observeUiEvents();

    void release();

    Single<Stream> getRoomInfo();

    /**
     * The callback receives the whiteboard views directly rather than through an Rx stream.
     */
    void getWhiteboards(Function1<? super List<ZegoWhiteboardView>, Unit> callback);

    boolean isPlaying();

    boolean isStreaming();

    io.reactivex.Completable stopStreaming();

    io.reactivex.Completable updateStreams(List<Stream> streams);
}
