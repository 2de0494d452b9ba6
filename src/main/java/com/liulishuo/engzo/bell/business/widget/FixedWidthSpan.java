/*
 * Replaces a text range with blank space of fixed width: getSize reports that width to layout, and
 * draw paints nothing.
 */
package com.liulishuo.engzo.bell.business.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class FixedWidthSpan extends ReplacementSpan {
    private final int width;

    /**
     * The width is returned unchanged for any text range, paint or font metrics.
     */
    public FixedWidthSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt metrics) {
        return this.width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
