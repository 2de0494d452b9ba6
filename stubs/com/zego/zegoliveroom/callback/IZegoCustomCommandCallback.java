// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom, not served; the tree holds only part of it): the end of sendCustomCommand.
package com.zego.zegoliveroom.callback;

public interface IZegoCustomCommandCallback {
    void onSendCustomCommand(int errorCode, String roomID);
}
