// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom, not served; the tree holds only part of it): the end of sendRoomMessage.
package com.zego.zegoliveroom.callback.im;

public interface IZegoRoomMessageCallback {
    void onSendRoomMessage(int errorCode, String roomID, long messageID);
}
