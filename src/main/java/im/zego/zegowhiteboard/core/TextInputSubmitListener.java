/*
 * Reacts when the text input dialog submits a text graph, either discarding it when it is empty or
 * committing it to the native canvas. It reads and changes the content view's graphs,
 * selectedGraphs and canvas fields directly. In both branches it then invalidates the view so the
 * result is redrawn.
 */
package im.zego.zegowhiteboard.core;

import com.zego.edu.whiteboard.ZegoWhiteboardCanvas;

import im.zego.zegowhiteboard.graph.TextGraph;
import im.zego.zegowhiteboard.widget.WhiteboardInputDialog;

public final class TextInputSubmitListener implements WhiteboardInputDialog.OnInputSubmitListener {

  // Outer view owning drawing state.
  final ZegoWhiteboardContentView contentView;

  // Binds submit actions to the content view.
  TextInputSubmitListener(ZegoWhiteboardContentView contentView) {
    this.contentView = contentView;
  }

  // Handles text commits or edit cancellations from the input dialog.
  @Override
  public void onInputSubmit(TextGraph textGraph, boolean needRedraw) {
    boolean empty = textGraph.getText().length() == 0;
    // Empty text is dropped from both the graph and selection lists, and edit is still sent to the
    // canvas when one exists.
    if (empty) {
      contentView.graphs.remove(textGraph);
      contentView.selectedGraphs.remove(textGraph);
      ZegoWhiteboardCanvas currentCanvas = contentView.canvas;
      if (currentCanvas != null) {
        textGraph.edit(currentCanvas);
      }
    } else {
      ZegoWhiteboardCanvas currentCanvas = contentView.canvas;
      if (currentCanvas != null) {
        // A needed redraw replays start, draw and finish at the graph's start point, in that
        // order; otherwise only edit is sent.
        if (needRedraw) {
          textGraph.startDraw(
              (int) textGraph.getStartPoint().x,
              (int) textGraph.getStartPoint().y,
              currentCanvas);
          textGraph.drawGraph(
              (int) textGraph.getStartPoint().x,
              (int) textGraph.getStartPoint().y,
              currentCanvas);
          textGraph.finishDraw(
              (int) textGraph.getStartPoint().x,
              (int) textGraph.getStartPoint().y,
              currentCanvas);
        } else {
          textGraph.edit(currentCanvas);
        }
      }
      // Committed text is deselected and drag mode is turned off, whether or not a canvas exists.
      contentView.selectedGraphs.remove(textGraph);
      contentView.setStartDrag(false);
    }
    contentView.invalidate();
  }
}
