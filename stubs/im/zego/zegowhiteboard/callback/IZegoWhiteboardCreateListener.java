// Stand-in for the Zego whiteboard SDK (im.zego.zegowhiteboard, not served; the tree holds its view layer): the end of ZegoWhiteboardManager.createWhiteboardView.
package im.zego.zegowhiteboard.callback;

import im.zego.zegowhiteboard.ZegoWhiteboardView;

public interface IZegoWhiteboardCreateListener {
    /** errorCode 0 with the new view; otherwise an error code and no view. */
    void onCreate(int errorCode, ZegoWhiteboardView whiteboardView);
}
