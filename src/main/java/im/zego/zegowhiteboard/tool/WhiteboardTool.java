/*
 * Base for touch-driven tools: each subclass turns every MotionEvent into a new or updated graph
 * and passes a tool type constant to setToolType from its constructor.
 */
package im.zego.zegowhiteboard.tool;

import android.view.MotionEvent;

import im.zego.zegowhiteboard.graph.BaseWhiteboardGraph;

public abstract class WhiteboardTool {
    public abstract BaseWhiteboardGraph createGraph(MotionEvent motionEvent);

    public final void setToolType(int toolType) {
        // The tool type is not stored.
    }
}
