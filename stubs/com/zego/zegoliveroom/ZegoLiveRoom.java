// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom, not served; the tree holds only part of it): the
// live room. Its native engine is not here, so initSDK answers false (no callback follows) and every room,
// stream and message call answers false; nothing pretends to be live.
package com.zego.zegoliveroom;

import android.app.Application;

import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoUser;

public class ZegoLiveRoom {
    /** What the SDK needs from the app (paths, log settings, the application). */
    public interface SDKContextEx {
        String getSoFullPath();

        String getSubLogFolder();

        Application getAppContext();

        String getLogPath();

        long getLogFileSize();

        IZegoLogHookCallback getLogHookCallback();
    }

    public static void setSDKContext(SDKContextEx context) {
    }

    public static void setTestEnv(boolean testEnv) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public static void setConfig(String config) {
    }

    public static boolean setUser(String userID, String userName) {
        return true;
    }

    public boolean initSDK(long appID, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        return false;
    }

    public boolean unInitSDK() {
        return true;
    }

    public void setRoomConfig(boolean audienceCreateRoom, boolean userStateUpdate) {
    }

    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        return false;
    }

    public boolean logoutRoom() {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return false;
    }

    public boolean enableMic(boolean enable) {
        return false;
    }

    public boolean enableAEC(boolean enable) {
        return false;
    }

    public boolean startPlayingStream(String streamID, Object view) {
        return false;
    }

    public boolean stopPlayingStream(String streamID) {
        return false;
    }

    public boolean startPublishing(String streamID, String title, int flag) {
        return false;
    }

    public boolean sendRoomMessage(int category, int type, String content, IZegoRoomMessageCallback callback) {
        return false;
    }

    public boolean sendCustomCommand(ZegoUser[] members, String content, IZegoCustomCommandCallback callback) {
        return false;
    }

    /**
     * This stub drops the callback, as it does in the three setters below, so no IM, player,
     * publisher or room event ever reaches the app; the SDK keeps these callbacks and calls them
     * when such events happen.
     */
    public void setZegoIMCallback(IZegoIMCallback callback) {
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
    }
}
