// Stand-in for the Zego whiteboard SDK (im.zego.zegowhiteboard, not served; the tree holds its view layer): the end of ZegoWhiteboardManager.init.
package im.zego.zegowhiteboard.callback;

public interface IZegoWhiteboardInitListener {
    void onInit(int errorCode);
}
