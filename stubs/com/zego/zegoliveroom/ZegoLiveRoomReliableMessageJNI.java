// Stand-in for the Zego LiveRoom SDK's com.zego.zegoliveroom.ZegoLiveRoomReliableMessageJNI (SDK not served): the bridge to the native
// engine, which is not here: no request is issued (-1) and no callback follows.
package com.zego.zegoliveroom;

import android.util.Log;

import com.zego.zegoliveroom.entity.ZegoReliableMessage;
import com.zego.zegoliveroom.entity.ZegoReliableMessageInfo;

public final class ZegoLiveRoomReliableMessageJNI {
    public interface IJniZegoLiveRoomReliableMessageCallback {
        void onRecvReliableMessage(String roomID, ZegoReliableMessage reliableMsg);

        void onSendReliableMessage(int errorCode, int requestSeq, String roomID, String type, long seq);

        void onGetReliableMessage(int errorCode, int requestSeq, String roomID, ZegoReliableMessage[] reliableMsgLst);

        void onUpdateReliableMessageInfo(String roomID, ZegoReliableMessageInfo[] reliableMsgLst);
    }

    private static volatile IJniZegoLiveRoomReliableMessageCallback callback;

    private ZegoLiveRoomReliableMessageJNI() {
    }

    public static void setRoomReliableMessageJNICallback(IJniZegoLiveRoomReliableMessageCallback jniCallback) {
        callback = jniCallback;
    }

    /** The request's sequence number, or -1: not issued (no engine here). */
    public static int sendReliableMessage(String content, String type, long category) {
        return -1;
    }

    /** The request's sequence number, or -1: not issued (no engine here). */
    public static int getReliableMessage(String[] typeList) {
        return -1;
    }

    public static void logPrint(String message) {
        Log.i("ZegoReliableMessage", message);
    }
}
