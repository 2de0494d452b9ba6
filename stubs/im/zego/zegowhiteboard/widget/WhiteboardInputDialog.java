// Stand-in for the Zego whiteboard SDK's im.zego.zegowhiteboard.widget.WhiteboardInputDialog (not served; the
// tree holds its view layer): only the text-edit listener types that the tree's core listeners implement.
package im.zego.zegowhiteboard.widget;

import im.zego.zegowhiteboard.graph.TextGraph;

public class WhiteboardInputDialog {

    /** The text of the graph being edited changed. */
    public interface OnTextChangeListener {
        void onTextChanged(TextGraph textGraph);
    }

    /** The edit was committed; needRedraw asks to draw the text graph anew instead of editing it. */
    public interface OnInputSubmitListener {
        void onInputSubmit(TextGraph textGraph, boolean needRedraw);
    }
}
