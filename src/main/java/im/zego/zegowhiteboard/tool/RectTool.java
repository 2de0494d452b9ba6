/*
 * Builds one rectangle shape per touch gesture, starting a new RectGraph on ACTION_DOWN and
 * returning the current one after each event.
 */
package im.zego.zegowhiteboard.tool;

import android.view.MotionEvent;

import im.zego.zegowhiteboard.ZegoWhiteboardConstants;
import im.zego.zegowhiteboard.graph.BaseWhiteboardGraph;
import im.zego.zegowhiteboard.graph.RectGraph;

public final class RectTool extends WhiteboardTool {
    private RectGraph graph;

    public RectTool() {
        setToolType(ZegoWhiteboardConstants.ZegoWhiteboardViewToolRect);
    }

    @Override
    public BaseWhiteboardGraph createGraph(MotionEvent event) {
        // Only the masked action is compared, so a secondary pointer going down
        // (ACTION_POINTER_DOWN) does not start a new rectangle.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            graph = new RectGraph();
        }
        if (graph != null) {
            graph.handleTouchEvent(event);
        }
        return graph;
    }
}
