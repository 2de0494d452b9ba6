// Stand-in for the Zego whiteboard SDK's com.zego.edu.whiteboard.ZegoWhiteboardCanvas (not served; the tree
// holds the rest of com.zego.edu.whiteboard): the native canvas of one whiteboard. The native engine is not
// here, so drawing leaves no graph (beginDraw gives no id, 0).
package com.zego.edu.whiteboard;

public class ZegoWhiteboardCanvas {
    /** The canvas of the whiteboard with this id. */
    public ZegoWhiteboardCanvas(long id) {
    }

    /** Starts a graph of the given type; the id of the new graph, 0 without the native engine. */
    public long beginDraw(int type, int x, int y) {
        return 0;
    }

    public void drawLine(int x, int y) {
    }

    public void drawRect(int x, int y) {
    }

    public void drawEllipse(int x, int y) {
    }

    public void drawPath(int x, int y) {
    }

    public void drawText(String text) {
    }

    public void editText(long graphId, String text) {
    }

    public void endDraw() {
    }
}
