package com.liulishuo.engzo.bell.business.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class FixedWidthSpan extends ReplacementSpan {
    private final int width;

    public FixedWidthSpan(int i) {
        this.width = i;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt metrics) {
        // The width ignores the text and paint, and the font metrics are left unchanged.
        return this.width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
    }
}
