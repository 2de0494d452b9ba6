// Stand-in for the Zego LiveRoom SDK's com.zego.zegoliveroom.callback.IZegoSendReliableMessageCallback (SDK not served): the result of a send.
package com.zego.zegoliveroom.callback;

public interface IZegoSendReliableMessageCallback {
    void onSendReliableMessage(int errorCode, String roomID, String type, long seq);
}
