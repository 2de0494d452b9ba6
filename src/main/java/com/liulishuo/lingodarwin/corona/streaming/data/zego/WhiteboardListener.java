/*
 * Callback pair in which an added whiteboard arrives as its view and a removed one only by its
 * long id.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.zego;

import im.zego.zegowhiteboard.ZegoWhiteboardView;

public interface WhiteboardListener {
    void onWhiteboardAdded(ZegoWhiteboardView whiteboardView);

    void onWhiteboardRemoved(long whiteboardId);
}
