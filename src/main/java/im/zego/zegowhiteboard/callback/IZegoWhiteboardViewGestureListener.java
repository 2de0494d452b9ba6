/*
 * Declares a callback that receives raw touch events from a whiteboard view.
 */
package im.zego.zegowhiteboard.callback;

import android.view.MotionEvent;

public interface IZegoWhiteboardViewGestureListener {

    /**
     * 手势触摸事件回调
     */
    void onGestureTouchEvent(MotionEvent motionEvent);
}
