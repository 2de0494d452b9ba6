// Stand-in for the Zego whiteboard SDK's com.zego.edu.whiteboard.ZegoWhiteboardMoveInfo (SDK not served): one
// moved item, handed to the native canvas (not here); the tree names only the type.
package com.zego.edu.whiteboard;

public class ZegoWhiteboardMoveInfo {
}
