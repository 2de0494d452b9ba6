/*
 * Lets span drawing be delegated, given a bounding rectangle, an index, a length and a progress
 * value.
 */
package com.liulishuo.engzo.bell.business.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface SpanDrawer {
    void draw(Canvas canvas, Paint paint, RectF rectF, int index, int length, int progress);
}
