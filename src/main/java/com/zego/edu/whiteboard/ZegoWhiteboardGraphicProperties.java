/*
 * Read-only record of one drawn graphic: size, position, colour, z-order, and the id and name of
 * its operator. The package-private constructor assigns nothing and the class has no setters, and
 * pos() returns the stored Point object itself.
 */
package com.zego.edu.whiteboard;

import android.graphics.Point;

public final class ZegoWhiteboardGraphicProperties {
    private int mSize;
    private Point mPos;
    private int mColor;
    private long mZOrder;
    private String mOperatorId;
    private String mOperatorName;

    ZegoWhiteboardGraphicProperties() {
    }

    public int size() {
        return mSize;
    }

    public Point pos() {
        return mPos;
    }

    public int color() {
        return mColor;
    }

    public long zOrder() {
        return mZOrder;
    }

    public String operatorId() {
        return mOperatorId;
    }

    public String operatorName() {
        return mOperatorName;
    }
}
