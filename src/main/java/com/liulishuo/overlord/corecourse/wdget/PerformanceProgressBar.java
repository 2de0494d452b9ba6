package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.liulishuo.magicprogresswidget.MagicProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A skill's progress bar with dividers (pillars) at the level boundaries, each given as a fraction
 * of the bar's width.
 */
public class PerformanceProgressBar extends MagicProgressBar {

    private final List<Float> pillars = new ArrayList<>();
    private final Paint pillarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PerformanceProgressBar(Context context) {
        super(context);
    }

    public PerformanceProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerformanceProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPillarPaintColor(int color) {
        pillarPaint.setColor(color);
        invalidate();
    }

    /** Removes all dividers. */
    public void clear() {
        pillars.clear();
        invalidate();
    }

    /** Adds a divider at the given fraction (0-1) of the width. */
    public void addPillar(float pillar) {
        pillars.add(pillar);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = Math.max(1f, getHeight() / 4f);
        for (Float pillar : pillars) {
            float x = getWidth() * pillar;
            canvas.drawRect(x - width / 2, 0, x + width / 2, getHeight(), pillarPaint);
        }
    }
}
