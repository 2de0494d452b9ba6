// Stand-in for the Zego LiveRoom SDK's com.zego.zegoliveroom.callback.IZegoGetReliableMessageCallback (SDK not served): the result of a fetch.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoReliableMessage;

public interface IZegoGetReliableMessageCallback {
    void onGetReliableMessage(int errorCode, String roomID, ZegoReliableMessage[] reliableMessageList);
}
