/*
 * Declares callbacks for whiteboard errors and for whiteboards being added, or removed by id.
 */
package im.zego.zegowhiteboard.callback;

import im.zego.zegowhiteboard.ZegoWhiteboardView;

/**
 * 白板的生命周期回调
 */
public interface IZegoWhiteboardManagerListener {
    void onError(int error);

    void onWhiteboardAdded(ZegoWhiteboardView whiteboardView);

    void onWhiteboardRemoved(final long id);
}
