/*
 * Draws a progress ring: a thin faint full circle, a thicker white arc whose sweep follows the
 * percent, and the whole-number percentage in the middle followed by a smaller '%' sign. The value
 * comes from the percent XML attribute or from setPercent, which also rebuilds the text and
 * requests a redraw. onDraw recomputes all of the geometry from the measured size on each draw.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources;

public class CirclePercentView extends View {

    private Paint mCirclePaint, arcPaint, textPaint, percentPaint;
    /**
     * Arc stroke width in raw pixels, not dp; onDraw insets the arc by half of it so the stroke
     * stays inside the view.
     */
    private int strokeWidth = 10;
    private float percent = 0.5f;

    private RectF arcRect = new RectF();
    private Rect textBounds = new Rect();
    private Rect percentBounds = new Rect();

    /**
     * The percentage is truncated, not rounded: percent 0.756 gives "75".
     */
    private String percentText;
    private int symbolSpacing;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint = new Paint();
        mCirclePaint.setColor(ContextCompat.getColor(context, RoadmapResources.RoadMapColors.white_alpha_50_percent));
        mCirclePaint.setStrokeWidth(1);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setColor(ContextCompat.getColor(context, RoadmapResources.RoadMapColors.white));
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dip2px(context, 28));
        textPaint.setColor(ContextCompat.getColor(context, RoadmapResources.RoadMapColors.white));

        percentPaint = new Paint();
        percentPaint.setAntiAlias(true);
        percentPaint.setTextSize(DensityUtil.dip2px(context, 11));
        percentPaint.setColor(ContextCompat.getColor(context, RoadmapResources.RoadMapColors.white));

        TypedArray a = context.obtainStyledAttributes(attrs, RoadmapResources.RoadmapStyleable.CirclePercentView);
        percent = a.getFloat(RoadmapResources.RoadmapStyleable.CirclePercentView_percent, 0f);
        a.recycle();

        symbolSpacing = DensityUtil.dip2px(context, 3);
        percentText = String.valueOf((int) (percent * 100));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int inset = strokeWidth / 2;
        // For a 100x100 view, inset is 5 and radius is 100/2 - 5 - 1 = 44, so the thin circle lies
        // under the arc's stroke, whose centre line is at 45 px.
        int radius = Math.min(viewWidth, viewHeight) / 2 - inset - 1;

        canvas.save();
        canvas.translate(viewWidth / 2, getMeasuredHeight() / 2);
        canvas.drawCircle(0, 0, radius, mCirclePaint);
        canvas.restore();


        // The arc rect uses the full width and height minus the inset, unlike the circle's radius
        // taken from the smaller side, so a non-square view gets an oval arc.
        arcRect.set(inset, inset,
                viewWidth - inset,
                viewHeight - inset);
        // Starts at -90 degrees, the top, and sweeps clockwise; percent 0.25 gives a 90 degree arc
        // ending at three o'clock. The value is not clamped.
        canvas.drawArc(arcRect, -90, percent * 360, false, arcPaint);

        textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
        // The baseline (textHeight + viewHeight) / 2 puts the digits' bounding box roughly in the
        // vertical middle, since text is drawn upward from the baseline.
        canvas.drawText(percentText,
                (viewWidth - textBounds.width()) / 2, (textBounds.height() + viewHeight) / 2, textPaint);

        percentPaint.getTextBounds("%", 0, 1, percentBounds);
        // The sign starts symbolSpacing (3 dp) to the right of the number's right edge and shares
        // its baseline, so it lines up with the bottom of the digits.
        canvas.drawText("%",
                viewWidth / 2 + textBounds.width() / 2 + symbolSpacing,
                (viewHeight + textBounds.height()) / 2,
                percentPaint);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        percentText = String.valueOf((int) (percent * 100));
        invalidate();
    }


}
