/*
 * Draws a circular progress ring: a full track in the border background color, an arc whose
 * SweepGradient runs from start to end color over progress/progressMax of 360°, and round caps at
 * both ends of the arc. XML attributes give the colors, stroke width, a rotation for the whole
 * drawing, the initial progress, the maximum and the animation duration. setProgressInternal
 * clamps a new value and either jumps to its angle or runs a ValueAnimator that feeds interpolated
 * progress to setSweepProgress on each frame. onSizeChanged calls reset, which sizes arcRect and
 * knobRect and builds the shaders that onDraw relies on.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.R;

public class GradientProgressBar extends View {
    /**
     * animDuration is passed to ValueAnimator.setDuration, so it is in milliseconds.
     */
    private int startColor, endColor, animDuration;
    private float borderWidth;
    private int borderBackgroundColor;

    /**
     * arcRect is the view bounds inset by half the stroke so the stroke stays inside the view;
     * knobRect is a borderWidth square centered on the arc's 0° point.
     */
    private RectF arcRect;
    private RectF knobRect;
    private Paint trackPaint, progressPaint, startPaint, endPaint, sweepPaint, outlinePaint;

    /**
     * Reused by reset and drawSweepCap; drawSweepCap rewrites it on every frame.
     */
    private Matrix rotateMatrix = new Matrix();
    /**
     * Degrees; onDraw rotates the whole canvas by this much about the ring center, which moves
     * where progress starts.
     */
    private int rotateAngle;

    /**
     * Always below 360: setSweepProgress turns 360 into 359.
     */
    private float sweepAngle;
    /**
     * progress holds the last target value, even while an animation is still moving toward it.
     */
    private int progressMax, progress;
    private ValueAnimator progressAnimator;

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientProgressBar);
        startColor = ta.getColor(R.styleable.GradientProgressBar_gp_start_color, Color.GREEN);
        endColor = ta.getColor(R.styleable.GradientProgressBar_gp_end_color, Color.BLUE);
        borderWidth = ta.getDimensionPixelSize(R.styleable.GradientProgressBar_gp_border_width, 8);
        borderBackgroundColor =
                ta.getColor(R.styleable.GradientProgressBar_gp_border_background, Color.LTGRAY);
        rotateAngle = ta.getInteger(R.styleable.GradientProgressBar_gp_rotate, 0);
        // A local value, applied through setProgress once the paints exist. Because this.progress
        // is still 0, an initial 0 returns early and leaves sweepAngle at 0.
        int progress = ta.getInteger(R.styleable.GradientProgressBar_gp_progress, 0);
        progressMax =
                ta.getInteger(R.styleable.GradientProgressBar_gp_progress_max, 100);
        animDuration =
                ta.getColor(R.styleable.GradientProgressBar_gp_anim_duration, 250);
        ta.recycle();

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(borderWidth);
        trackPaint.setColor(borderBackgroundColor);

        // The gradient shader is attached in reset once the size is known.
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(borderWidth);

        startPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startPaint.setStyle(Paint.Style.FILL);
        startPaint.setColor(startColor);

        endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        endPaint.setStyle(Paint.Style.FILL);
        endPaint.setColor(endColor);

        sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweepPaint.setStyle(Paint.Style.FILL);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.DKGRAY);

        arcRect = new RectF();
        knobRect = new RectF();

        // A jump with no animation, so the ring shows the XML progress on its first draw.
        setProgress(progress, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        // Width and height are worked out separately, then the smaller one is used for both sides
        // so the ring is always square.
        switch (modeWidth) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;

            case MeasureSpec.AT_MOST:
                // AT_MOST takes the smaller limit: an AT_MOST 500 width with a height limit of 300
                // gives 300.
                width = Math.min(widthSize, heightSize);
                break;

            default:
                // UNSPECIFIED falls back to 100 pixels.
                width = 100;
                break;
        }

        int height;
        switch (modeHeight) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;

            case MeasureSpec.AT_MOST:
                height = Math.min(widthSize, heightSize);
                break;

            default:
                height = 100;
                break;
        }
        // Example: an EXACTLY 300 width and an AT_MOST 500 height give 300 and 300, so the view
        // measures 300x300.
        int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(Math.min(width, height), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec2, widthMeasureSpec2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset(w, h);
    }

    private void reset(int w, int h) {
        arcRect.set(0, 0, w, h);
        // With a 200x200 view and borderWidth 8, arcRect becomes 4..196 on both axes.
        arcRect.inset(borderWidth / 2, borderWidth / 2);

        knobRect.set(0, 0, borderWidth, borderWidth + 0);
        // With the numbers above the knob spans 192..200 by 96..104, so it is centered at (196,
        // 100), the arc's rightmost point at 0°.
        knobRect.offsetTo(arcRect.width(), arcRect.height() / 2);

        progressPaint.setShader(
                new SweepGradient(arcRect.centerX(), arcRect.centerY(), startColor, endColor));

        // A separate shader instance is needed because drawSweepCap changes its local matrix on
        // every frame, while progressPaint's gradient must stay fixed.
        Shader sweepShader =
                new SweepGradient(arcRect.centerX(), arcRect.centerY(), startColor, endColor);
        // Starts at identity, so before the first draw the sweep gradient lines up with the ring's
        // gradient.
        rotateMatrix.reset();
        sweepShader.setLocalMatrix(rotateMatrix);
        sweepPaint.setShader(sweepShader);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();

        canvas.rotate(rotateAngle, arcRect.centerX(), arcRect.centerY());
        drawTrack(canvas);
        // At zero progress only the track is drawn, with no arc and no caps.
        if (sweepAngle > 0) {
            drawProgressArc(canvas);
            // Draw order sets which cap is on top where the two overlap. Under 180° the start cap
            // covers the moving cap near the start; from 180° on, the moving cap covers the start
            // cap as it comes back around.
            if (sweepAngle < 180) {
                drawSweepCap(canvas);
                drawStartCap(canvas);
            } else {
                drawStartCap(canvas);
                drawSweepCap(canvas);
            }
            // Drawn last so its forward half covers the sweep cap's oval.
            drawEndCap(canvas);
        }

        canvas.restoreToCount(saveCount);
    }

    // 画未完成的背景色进度
    private void drawTrack(Canvas canvas) {
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
    }

    // 画完成进度色进度
    private void drawProgressArc(Canvas canvas) {
        canvas.drawArc(arcRect, 0, sweepAngle, false, progressPaint);
    }

    // 画起点处start颜色的半圆
    private void drawStartCap(Canvas canvas) {
        // A 200° pie from 10° back to -190°, which covers the knob's backward-facing half plus 10°
        // past each side.
        canvas.drawArc(knobRect, 10, -200, true, startPaint);
    }

    // 画跟随进度旋转的渐变圆点
    private void drawSweepCap(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.rotate(sweepAngle, arcRect.centerX(), arcRect.centerY());
        // The canvas turns by +sweepAngle to bring the knob to the arc's end. The shader turns by
        // -sweepAngle, so the knob samples the ring's own gradient at that spot; at 90° the two
        // rotations cancel.
        rotateMatrix.setRotate(-sweepAngle, arcRect.centerX(), arcRect.centerY());
        Shader shader = sweepPaint.getShader();
        shader.setLocalMatrix(rotateMatrix);

        canvas.drawOval(knobRect, sweepPaint);
        canvas.restoreToCount(saveCount);
    }

    // 画进度结束时的点, 跟着进度从start颜色变为end颜色
    private void drawEndCap(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.rotate(sweepAngle, arcRect.centerX(), arcRect.centerY());

        // The fraction of the full turn sets the blend; at sweepAngle 180 the cap is halfway
        // between startColor and endColor.
        int color = blendColor(startColor, endColor, sweepAngle / 360);

        endPaint.setColor(color);
        // The pie covers 0° to 180°, the knob half that faces forward along the arc.
        canvas.drawArc(knobRect, 0, 180, true, endPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Interpolates each ARGB channel on its own and repacks them.
     */
    private int blendColor(int color1, int color2, float ratio) {
        int a1 = (color1 >> 24) & 0xff;
        int r1 = (color1 >> 16) & 0xff;
        int g1 = (color1 >> 8) & 0xff;
        int b1 = color1 & 0xff;

        int a2 = (color2 >> 24) & 0xff;
        int r2 = (color2 >> 16) & 0xff;
        int g2 = (color2 >> 8) & 0xff;
        int b2 = color2 & 0xff;

        int a = lerpChannel(a1, a2, ratio);
        int r = lerpChannel(r1, r2, ratio);
        int g = lerpChannel(g1, g2, ratio);
        int b = lerpChannel(b1, b2, ratio);

        return a << 24 | r << 16 | g << 8 | b;
    }

    private int lerpChannel(int a, int b, float t) {
        // The +0.5 rounds to nearest for rising channels: going from 0 to 255 at t 0.5 gives 0 +
        // (int)(127.5 + 0.5) = 128.
        return a + (int) (t * (b - a) + 0.5);
    }

    private void setSweepProgress(float progress) {
        // Example: progress 25 of a maximum of 100 gives 90°; a full 100 gives 360, which is
        // stored as 359.
        float value = (progress / progressMax) * 360;
        sweepAngle = value < 360 ? value : 359;
        invalidate();
    }

    /**
     * Only triggers a redraw; sweepAngle keeps the angle from the last progress update until
     * progress is set again.
     */
    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
        invalidate();
    }

    public int getProgressMax() {
        return progressMax;
    }

    public void setProgress(int progress, boolean withAnimation) {
        setProgressInternal(progress, withAnimation, null);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressInternal(int progress, boolean withAnimation,
            @Nullable final Runnable onAnomateEndRunnable) {
        // Clamps to 0..progressMax: with a maximum of 100, 150 becomes 100 and -5 becomes 0.
        if (progress >= progressMax) {
            progress = progressMax;
        }
        if (progress < 0) {
            progress = 0;
        }

        // An unchanged target neither animates nor redraws, but the callback still runs at once,
        // so callers can count on it either way.
        if (progress == this.progress) {
            if (onAnomateEndRunnable != null) {
                onAnomateEndRunnable.run();
            }
            return;
        }

        if (withAnimation) {
            if (progressAnimator != null) {
                // Cancelling the old animator also fires its onAnimationEnd, so the earlier
                // callback still runs.
                progressAnimator.cancel();
            }

            // Starts from the previous target stored in this.progress, not from the angle
            // currently shown.
            progressAnimator = ValueAnimator.ofFloat(this.progress, progress);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.setDuration(animDuration);
            progressAnimator.setTarget(sweepAngle);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setSweepProgress((Float) animation.getAnimatedValue());
                }
            });
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (onAnomateEndRunnable != null) {
                        onAnomateEndRunnable.run();
                    }
                }
            });
            progressAnimator.start();
        } else {
            setSweepProgress(progress);
        }

        // Stored at once, before any animation finishes, so getProgress reports the target and a
        // later call animates from it.
        this.progress = progress;
    }

    public void setGradientColors(int startColor, int endColor) {
        if (this.startColor != startColor || this.endColor != endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
            startPaint.setColor(startColor);
            endPaint.setColor(endColor);
            // Rebuilds both SweepGradient shaders with the new colors and the current size.
            reset(getWidth(), getHeight());
            invalidate();
        }
    }
}
