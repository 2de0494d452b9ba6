package com.liulishuo.overlord.corecourse.model;

/**
 * A bubble's centre as fractions of the layout's width (x) and height (y).
 */
public class BubblePoint {
    public float x;
    public float y;

    public BubblePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
