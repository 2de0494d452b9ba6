/*
 * Draws a round badge in a given color with a white ring: a full white circle is painted first,
 * then a smaller colored circle on top, leaving a 3dp white edge. The size is fixed at a 22dp
 * radius and set as the bounds in the constructor.
 */
package com.liulishuo.lingodarwin.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.util.DimensionUtils;

/**
 * A filled circle with a white border.
 */
public class ScoreBadgeDrawable extends Drawable {

    private Paint borderPaint;
    private Paint fillPaint;

    private int strokeWidth;
    private int radius;

    public ScoreBadgeDrawable(Context context, int color) {
        strokeWidth = DimensionUtils.dpToPx(context, 3.0F);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(color);

        radius = DimensionUtils.dpToPx(context, 22.0F);
        // Bounds are a square of twice the radius, e.g. 44dp per side; draw always uses the radius
        // as the centre and ignores any later bounds change.
        setBounds(0, 0, radius * 2, radius * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawCircle(radius, radius, radius, borderPaint);
        // The inner radius is 22dp minus 3dp, so the color fills 19dp and the outer 3dp of the
        // white circle stays visible.
        canvas.drawCircle(radius, radius, radius - strokeWidth, fillPaint);
    }

    /**
     * Alpha and color filters are ignored; the paints always draw at their set colors.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
