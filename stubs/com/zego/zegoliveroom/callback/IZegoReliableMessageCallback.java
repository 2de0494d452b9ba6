// Stand-in for the Zego LiveRoom SDK's com.zego.zegoliveroom.callback.IZegoReliableMessageCallback (SDK not served): receives reliable messages of the room.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoReliableMessage;
import com.zego.zegoliveroom.entity.ZegoReliableMessageInfo;

public interface IZegoReliableMessageCallback {
    void onRecvReliableMessage(String roomID, ZegoReliableMessage reliableMessage);

    void onUpdateReliableMessageInfo(String roomID, ZegoReliableMessageInfo[] reliableMessageInfoList);
}
