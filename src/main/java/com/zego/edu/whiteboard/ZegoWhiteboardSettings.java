/*
 * Gets and sets the size and colour for each graphic type through static native methods; the class
 * holds no fields.
 */
package com.zego.edu.whiteboard;

public final class ZegoWhiteboardSettings {
    public static native int setGraphicSize(int type, int percent);

    public static native int getGraphicSize(int type);

    public static native int setGraphicColor(int type, int color);

    public static native int getGraphicColor(int type);

    public static native String getGraphicColorString(int type);

}
