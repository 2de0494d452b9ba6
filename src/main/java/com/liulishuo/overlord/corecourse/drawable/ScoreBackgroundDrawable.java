/*
 * Draws a round badge: a white disc with a smaller filled disc inside it, so the white shows as a
 * ring. The inner colour comes from ColorSchemeManager. The constructor's flag picks that colour
 * through setHighlighted, which can be called again later to switch it.
 */
package com.liulishuo.overlord.corecourse.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.scorer.tools.ColorSchemeManager;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class ScoreBackgroundDrawable extends Drawable {

    private Paint outerPaint;
    private Paint innerPaint;
    
    private int radius;
    private int strokeWidth;

    public ScoreBackgroundDrawable(Context context, boolean maxIsOne) {
        strokeWidth = DensityUtil.dp2px(context, 3.0F);
        
        outerPaint = new Paint();
        outerPaint.setColor(Color.WHITE);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);

        radius = DensityUtil.dp2px(context, 22.0F);
        // Bounds are a square twice the radius. If dp2px gives 44 for 22dp and 6 for 3dp, the
        // bounds are 88 by 88 and the inner disc has radius 38, which leaves a 6px white ring.
        setBounds(0, 0, radius * 2, radius * 2);
        
        setHighlighted(maxIsOne);
    }

    /**
     * The new colour shows from the next draw call; ColorSchemeManager's shared instance is read
     * on every call.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            innerPaint.setColor(ColorSchemeManager.getInstance().getShadowColor());
        } else {
            innerPaint.setColor(ColorSchemeManager.getInstance().getAltShadowColor());
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The outer disc is drawn first so the inner disc covers all of it but the ring.
        canvas.drawCircle(radius, radius, radius, outerPaint);
        canvas.drawCircle(radius, radius, radius - strokeWidth, innerPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
