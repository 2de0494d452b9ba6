// Stand-in for the Zego whiteboard SDK (im.zego.zegowhiteboard, not served; the tree holds its view layer): the end of ZegoWhiteboardManager.getWhiteboardViewList.
package im.zego.zegowhiteboard.callback;

import im.zego.zegowhiteboard.ZegoWhiteboardView;

public interface IZegoWhiteboardGetListListener {
    /** errorCode 0 with the room's whiteboard views; otherwise an error code and an empty array. */
    void onGetList(int errorCode, ZegoWhiteboardView[] whiteboardViews);
}
