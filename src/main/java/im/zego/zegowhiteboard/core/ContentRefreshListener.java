package im.zego.zegowhiteboard.core;

import im.zego.zegowhiteboard.graph.TextGraph;
import im.zego.zegowhiteboard.widget.WhiteboardInputDialog;

public final class ContentRefreshListener implements WhiteboardInputDialog.OnTextChangeListener {

  // Outer view holding the canvas-backed content.
  final ZegoWhiteboardContentView contentView;

  // Binds text-change refreshes to the content view.
  ContentRefreshListener(ZegoWhiteboardContentView contentView) {
    this.contentView = contentView;
  }

  // Updates the text graph and refreshes the whiteboard content.
  @Override
  public void onTextChanged(TextGraph textGraph) {
    // Bounds are recomputed before invalidating so the redraw uses the extent of the new text.
    textGraph.updateBounds();
    contentView.invalidate();
  }
}
