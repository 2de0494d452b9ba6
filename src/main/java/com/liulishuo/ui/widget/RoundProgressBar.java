/*
 * A text view that paints circular progress behind its text area: a full bottom circle, a
 * translucent secondary arc and an opaque primary arc. The arcs start at the top and sweep
 * clockwise. The constructor reads the colours, max and fill style from XML on top of the defaults
 * set by initDefaults. onSizeChanged fits the arc rectangle to the view, and the progress setters
 * clamp their values and trigger redraws. In fill mode the arcs are drawn as filled wedges from
 * the centre, and otherwise as stroked rings.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

public class RoundProgressBar extends AppCompatTextView {
    private Paint defaultPaint;
    private Paint progressPaint;
    private Paint secondaryPaint;

    private Paint bottomPaint;
    /**
     * Recomputed only in onSizeChanged, so a later stroke width change keeps the old inset until
     * the view's size next changes.
     */
    private RectF progressRect;
    /**
     * -90 degrees points to the top of the circle, and positive sweeps go clockwise.
     */
    private int startAngle;
    private int progress; // 显示出来的主进度
    private int secondaryProgress; // 显示出来的第二进度
    private int max;
    private boolean fill;
    private boolean showBottom; // 是否显示底部颜色
    private int insideInterval;
    private float paintWidth;
    private int paintColor;

    private int bottomColor;
    private int defaultProgress = 0;

    public RoundProgressBar(Context context) {
        super(context);
        initDefaults();
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        TypedArray a = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.RoundProgressBar);

        bottomColor = a.getColor(LingoDarwinResources.styleable.RoundProgressBar_bottom_color, Color.GRAY);
        bottomPaint.setColor(bottomColor);

        max = a.getInt(LingoDarwinResources.styleable.RoundProgressBar_max, 100);

        fill = a.getBoolean(LingoDarwinResources.styleable.RoundProgressBar_fill, true);
        if (!fill) {
            progressPaint.setStyle(Paint.Style.STROKE);
            secondaryPaint.setStyle(Paint.Style.STROKE);
            bottomPaint.setStyle(Paint.Style.STROKE);
        }

        // Read as a plain integer and used directly as pixels for the inset in onSizeChanged.
        insideInterval = a.getInt(LingoDarwinResources.styleable.RoundProgressBar_inside_interval, 0);
        showBottom = a.getBoolean(LingoDarwinResources.styleable.RoundProgressBar_show_bottom, true);

        paintWidth = a.getDimension(LingoDarwinResources.styleable.RoundProgressBar_paint_width, 5);
        // Fill mode forces the stroke width to 0, whatever paint_width says, so filled wedges get
        // no stroke inset.
        if (fill) {
            paintWidth = 0;
        }
        progressPaint.setStrokeWidth(paintWidth);
        secondaryPaint.setStrokeWidth(paintWidth);
        bottomPaint.setStrokeWidth(paintWidth);

        paintColor = a.getColor(LingoDarwinResources.styleable.RoundProgressBar_paint_color, 0xFFFFCC00);
        progressPaint.setColor(paintColor);
        // The colour keeps its RGB and has its alpha replaced by 0x66 (102 of 255). For example,
        // 0xFFFFCC00 becomes 0x66FFCC00.
        int secondaryAlphaColor = (paintColor & 0x00FFFFFF) | 0x66000000;
        secondaryPaint.setColor(secondaryAlphaColor);

        defaultProgress = a.getInt(LingoDarwinResources.styleable.RoundProgressBar_rb_defaultvalue, 0);

        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applied after inflation rather than in the constructor. Zero and negative defaults are
        // skipped, which leaves progress at 0.
        if (defaultProgress > 0) {
            setProgress(defaultProgress);
        }
    }

    /**
     * The paints change at once, but progressRect keeps its old inset until the next size change.
     */
    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
        progressPaint.setStrokeWidth(this.paintWidth);
        secondaryPaint.setStrokeWidth(this.paintWidth);
        bottomPaint.setStrokeWidth(this.paintWidth);
    }

    /**
     * 只影响主颜色，第二进度的颜色会自动跟随改变
     */
    public void setPaintColor(int color) {
        progressPaint.setColor(color);
        // Unlike the constructor, this does not change the paintColor field. Only the two paints
        // are updated.
        int secondaryAlphaColor = (color & 0x00FFFFFF) | 0x66000000;
        secondaryPaint.setColor(secondaryAlphaColor);
    }

    /**
     * Called at the start of both constructors, so the paints exist before any attribute value is
     * applied to them.
     */
    private void initDefaults() {
        defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);
        defaultPaint.setStyle(Paint.Style.STROKE);
        defaultPaint.setStrokeWidth(0);

        paintWidth = 0;
        paintColor = 0xFFFFCC00;
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(paintWidth);
        progressPaint.setColor(paintColor);

        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setStrokeWidth(paintWidth);
        int secondaryAlphaColor = (paintColor & 0x00FFFFFF) | 0x66000000;
        secondaryPaint.setColor(secondaryAlphaColor);

        bottomPaint = new Paint();
        bottomPaint.setAntiAlias(true);
        bottomPaint.setStyle(Paint.Style.FILL);
        bottomPaint.setStrokeWidth(paintWidth);
        bottomPaint.setColor(Color.GRAY);

        startAngle = -90;
        progress = 0;
        max = 100;
        fill = true;
        showBottom = true;
        insideInterval = 0;
        secondaryProgress = 0;

        progressRect = new RectF(0, 0, 0, 0);
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        // The value is clamped to 0..max. For example, with max 100, setProgress(150) stores 100
        // and setProgress(-5) stores 0.
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > max) {
            this.progress = max;
        }
        invalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setSecondaryProgress(int progress) {
        this.secondaryProgress = progress;
        if (this.secondaryProgress < 0) {
            this.secondaryProgress = 0;
        }
        if (this.secondaryProgress > max) {
            this.secondaryProgress = max;
        }
        invalidate();
    }

    public synchronized int getSecondaryProgress() {
        return secondaryProgress;
    }


    public synchronized void setMax(int max) {
        // A max of at least 1 keeps the divisions in onDraw away from zero. Both progress values
        // are pulled down to the new max.
        this.max = Math.max(1, max);

        if (this.progress > this.max) {
            this.progress = this.max;
        }

        if (this.secondaryProgress > this.max) {
            this.secondaryProgress = this.max;
        }

        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A non-zero insideInterval replaces the padding as the inset on every side. Half the
        // stroke width is added so the stroke stays inside the view. For example, w = 100,
        // paintWidth = 10 and insideInterval = 0 with no padding give left 5 and right 95.
        if (insideInterval != 0) {
            progressRect.set(
                    insideInterval + paintWidth / 2,
                    insideInterval + paintWidth / 2,
                    w - paintWidth / 2 - insideInterval,
                    h - paintWidth / 2 - insideInterval);
        } else {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            progressRect.set(
                    paddingLeft + paintWidth / 2,
                    paddingTop + paintWidth / 2,
                    w - paddingRight - paintWidth / 2,
                    h - paddingBottom - paintWidth / 2);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first, so the arcs are painted over it.
        super.onDraw(canvas);
        if (showBottom) {
            // Passing fill as useCenter draws a full filled disc in fill mode and a ring outline
            // otherwise.
            canvas.drawArc(progressRect, 0, 360, fill, bottomPaint);
        }

        // The sweep is progress / max * 360. For example, 25 of 100 gives 90 degrees, a quarter
        // turn clockwise from the top. The primary arc is drawn last, over the secondary one.
        float secondaryAngle = ((float) secondaryProgress / max) * 360.0F;
        canvas.drawArc(progressRect, startAngle, secondaryAngle, fill, secondaryPaint);

        float angle = ((float) progress / max) * 360.0F;
        canvas.drawArc(progressRect, startAngle, angle, fill, progressPaint);
    }

    public synchronized void setAnimMax(int max) {
        // The max is scaled by 1000, so max 5 becomes 5000, and later progress values are in
        // thousandths of the given units.
        setMax(Math.max(1, max) * 1000);
    }
}
