// Stand-in for the Zego whiteboard SDK (im.zego.zegowhiteboard, not served; the tree holds its view layer): how far a whiteboard is scrolled (0..1 each way).
package im.zego.zegowhiteboard.callback;

public interface IZegoWhiteboardViewScrollListener {
    void onScroll(float horizontalPercent, float verticalPercent);
}
