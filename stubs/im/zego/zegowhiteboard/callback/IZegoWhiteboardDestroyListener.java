// Stand-in for the Zego whiteboard SDK (im.zego.zegowhiteboard, not served; the tree holds its view layer): the end of destroying a whiteboard.
package im.zego.zegowhiteboard.callback;

public interface IZegoWhiteboardDestroyListener {
    void onDestroy(int errorCode, long whiteboardID);
}
