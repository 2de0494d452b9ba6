/*
 * Draws a ring or partial-ring progress indicator: a track arc, a progress arc on top of it, round
 * dots at both ends of the progress arc, an optional centred hint text and optional ticks around
 * the rim. The constructors read attributes once to set colours, sizes, angles and the progress
 * range and to build every paint. onSizeChanged then computes the arc bounds and, in gradient
 * mode, a sweep gradient rotated to the start angle. setProgress clamps the value to
 * 0..progressMax and converts it to sweepAngle, either at once or through a ValueAnimator, and
 * onDraw paints from that state.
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
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.R;

@Deprecated
public class ColorfulProgressBar extends View {

    /**
     * Turns a progress value into the hint text; the default truncates, so 42.7 shows as "42".
     * Pass a subclass to setProgressHintEvaluator to change the format.
     */
    public static class HintEvaluator {
        public String formatHint(float progress) {
            return String.valueOf((int) progress);
        }
    }

    /**
     * Drawing box inset by half the stroke width; it is built only in onSizeChanged, and onDraw
     * reads it.
     */
    private RectF arcBounds;

    /* 弧线背景画笔 */
    private Paint trackPaint;

    /* 进度填充画笔 */
    private Paint progressPaint;

    private Paint startDotPaint;
    private Paint endDotPaint;

    private Paint hintPaint;
    private Paint segmentPaint;
    private PaintFlagsDrawFilter drawFilter;

    // 动画
    private ValueAnimator progressAnimator;
    private HintEvaluator hintEvaluator;

    // 默认颜色
    private int[] defaultColors = new int[]{0xff00ff00, 0xffffff00, 0xffff0000, 0xffff0000};
    // 边框颜色变化渐变
    private int startColor;
    /**
     * Falls back to the start colour when its attribute is absent, which makes the gradient a
     * single colour.
     */
    private int endColor;

    private int borderForegroundColor = 0xff0000ff;// 进度圆环颜色
    private int borderBackgroundColor = 0x00000000;// 背景圆环颜色
    private float borderWidth = dpToPx(10);// 进度和背景圆环宽，也是圆形进度条的宽
    private int angleOffset = 0;// 进度条默认起始偏移角度
    private int angleTotal = 360;// 进度条最大角度
    private float progressCurrent = 0;// 设置初始进度，用于动画播放等
    private float progressMax = 360f;// 设置最大进度，用于设置需要适应的任务总数
    private float sweepAngle = 0f;//当前进度占最大进度的角度，0-angleTotal

    private int hintSize = dpToPx(10);// 字号
    private int hintColor = Color.BLACK; // 字体颜色
    private String hintText = null;

    private int segmentCount = 0;
    private float segmentWidth = 0;
    private int segmentColor = 0;

    private boolean borderWithGradient = true;// 边框颜色渐变
    private boolean hintEnabled = true;// 是否显示提示

    private int progressAnimDuration = 300;// 进度更新动画时间


    public ColorfulProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public ColorfulProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public float getCurrentProgress() {
        return progressCurrent;
    }

    /**
     * Runs from both constructors. Each field keeps its initializer value when its attribute is
     * absent, and every paint is then built from the values read here.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .ColorfulProgressBar);

        int defaultStartColor = typedArray.getColor(R.styleable
                .ColorfulProgressBar_border_foreground_color_start, defaultColors[0]);
        int defaultEndColor = typedArray.getColor(R.styleable
                .ColorfulProgressBar_border_foreground_color_end, defaultStartColor);

        startColor = defaultStartColor;
        endColor = defaultEndColor;

        borderBackgroundColor = typedArray.getColor(R.styleable.ColorfulProgressBar_border_background_color, borderBackgroundColor);// 背景圆环颜色
        borderWidth = typedArray.getDimension(R.styleable.ColorfulProgressBar_border_width, borderWidth);// 进度和背景圆环宽，也是圆形进度条的宽
        angleOffset = typedArray.getInteger(R.styleable.ColorfulProgressBar_angle_offset, angleOffset);// 进度条默认起始偏移角度
        angleTotal = typedArray.getInteger(R.styleable.ColorfulProgressBar_angle_total, angleTotal);// 进度条最大角度
        progressCurrent = typedArray.getFloat(R.styleable.ColorfulProgressBar_progress_current, progressCurrent);// 设置初始进度，用于动画播放等
        progressMax = typedArray.getFloat(R.styleable.ColorfulProgressBar_progress_max, progressMax);// 设置最大进度，用于设置需要适应的任务总数
        progressAnimDuration = typedArray.getInteger(R.styleable.ColorfulProgressBar_progress_anim_duration, progressAnimDuration);// 进度更新动画时间

        hintSize = typedArray.getDimensionPixelSize(R.styleable.ColorfulProgressBar_progress_hint_size, hintSize);// 字号
        hintColor = typedArray.getColor(R.styleable.ColorfulProgressBar_progress_hint_color, hintColor); // 字体颜色

        borderWithGradient = typedArray.getBoolean(R.styleable.ColorfulProgressBar_border_with_gradient, borderWithGradient);// 边框颜色渐变
        borderForegroundColor = typedArray.getColor(R.styleable.ColorfulProgressBar_border_foreground_color, borderForegroundColor);// 进度圆环颜色

        segmentCount = typedArray.getInteger(R.styleable.ColorfulProgressBar_segment_count, segmentCount);
        segmentWidth = typedArray.getDimension(R.styleable.ColorfulProgressBar_segment_width, segmentWidth);
        segmentColor = typedArray.getColor(R.styleable.ColorfulProgressBar_segment_color, segmentColor);

        hintEnabled = typedArray.getBoolean(R.styleable.ColorfulProgressBar_progress_hint_enable, hintEnabled);

        typedArray.recycle();

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(borderWidth);
        trackPaint.setColor(borderBackgroundColor);
        // Gradient mode gives both arcs round caps. Without it, the track keeps the default cap
        // and the progress arc uses the flat foreground colour instead of a shader.
        if (borderWithGradient) {
            trackPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(borderWidth);
        if (borderWithGradient) {
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            progressPaint.setColor(borderForegroundColor);
        }

        //进度条起始边缘的点
        startDotPaint = new Paint();
        startDotPaint.setAntiAlias(true);
        startDotPaint.setStyle(Paint.Style.STROKE);
        startDotPaint.setColor(defaultStartColor);
        startDotPaint.setStrokeWidth(borderWidth);
        startDotPaint.setStrokeCap(Paint.Cap.ROUND);

        //进度条终点的点
        endDotPaint = new Paint();
        endDotPaint.setAntiAlias(true);
        endDotPaint.setStyle(Paint.Style.STROKE);
        endDotPaint.setColor(defaultEndColor);
        endDotPaint.setStrokeWidth(borderWidth);
        endDotPaint.setStrokeCap(Paint.Cap.ROUND);

        //绘制进度文字
        hintPaint = new Paint();
        hintPaint.setTextSize(hintSize);
        hintPaint.setColor(hintColor);
        hintPaint.setTextAlign(Paint.Align.CENTER);

        segmentPaint = new Paint();
        segmentPaint.setAntiAlias(true);
        segmentPaint.setColor(segmentColor);
        segmentPaint.setStrokeWidth(segmentWidth);

        // Set on the canvas in onDraw, so drawing gets anti-aliasing and bitmap filtering whatever
        // each paint's own flags are.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Without the hint enabled, no evaluator is created here, so hintText stays null unless
        // one is set later.
        if (hintEnabled) {
            hintEvaluator = new HintEvaluator();
        }

        // Applies the attribute progress without animation, so the first draw already has a sweep
        // and a hint.
        setProgress(progressCurrent, false, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // AT_MOST takes the smaller offered size and UNSPECIFIED falls back to 100 px. The smaller
        // final side is used for both, so the view is square; e.g. width AT_MOST 300 and height
        // EXACTLY 200 give 200 × 200.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } else if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = 100;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = 100;
        }
        int side = Math.min(width, height);
        int sizeSpec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        super.onMeasure(sizeSpec, sizeSpec);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        setupGradient(w, h);
    }

    private void setupGradient(int w, int h) {
        arcBounds = new RectF(0, 0, w, h);
        // Insetting by half the stroke keeps the stroke inside the view; with w = 200 and
        // borderWidth 20 the arc runs along 10..190.
        arcBounds.inset(borderWidth / 2, borderWidth / 2);

        if (borderWithGradient) {
            SweepGradient gradient = new SweepGradient(arcBounds.centerX(),
                    arcBounds.centerY(),
                    startColor,
                    endColor);
            Matrix matrix = new Matrix();
            // A sweep gradient begins at 0°, the 3 o'clock direction; rotating it by angleOffset
            // lines its start colour up with the arc start.
            matrix.setRotate(angleOffset, arcBounds.centerX(), arcBounds.centerY());
            gradient.setLocalMatrix(matrix);

            progressPaint.setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        // 绘制进度圆环背景
        canvas.drawArc(arcBounds, angleOffset, angleTotal, false, trackPaint);
        // 绘制渐变进度
        canvas.drawArc(arcBounds, angleOffset, sweepAngle, false, progressPaint);

        // The dots are drawn only for a non-zero sweep; with angleTotal 270 and sweepAngle 135 the
        // ratio is 0.5.
        float ratio = sweepAngle / angleTotal;
        if (ratio > 0) {
            canvas.save();
            // Rotating by angleOffset + 90 about the centre carries the top point to the arc start.
            canvas.rotate(angleOffset + 90, arcBounds.centerX(), arcBounds.centerY());
            // 绘制开始点边缘
            canvas.drawPoint(arcBounds.centerX(), borderWidth / 2, startDotPaint);

            // 绘制结束点边缘
            // Blends the two end colours by the fraction of angleTotal covered, so the end dot
            // follows the gradient.
            int endDotColor = blendColor(startColor, endColor, ratio);
            endDotPaint.setColor(endDotColor);
            // A further rotation by sweepAngle carries the same top point to the end of the
            // progress arc.
            canvas.rotate(sweepAngle, arcBounds.centerX(), arcBounds.centerY());
            canvas.drawPoint(arcBounds.centerX(), borderWidth / 2, endDotPaint);
            canvas.restore();
        }

        // 绘制进度数字
        if (hintText != null && hintEnabled) {
            // Adding half the text size to the baseline places the centred text roughly in the
            // middle vertically.
            canvas.drawText(hintText,
                    arcBounds.centerX(),
                    arcBounds.centerY() + hintPaint.getTextSize() / 2,
                    hintPaint);
        }

        // 绘制中间分割线
        canvas.save();
        for (int i = 0; i < segmentCount; i++) {
            // Each tick runs from the top edge inward by one stroke width; with segmentCount 0
            // nothing is drawn, and 4 gives ticks 90° apart.
            canvas.drawLine(arcBounds.centerX(), 0, arcBounds.centerX(), 0 + borderWidth, segmentPaint);
            // Float division keeps the step exact, so the ticks cover the full 360°.
            canvas.rotate(360f / segmentCount, arcBounds.centerX(), arcBounds.centerY());
        }
        canvas.restore();
    }

    public void setProgress(float newProgress, boolean animate, @Nullable final Runnable onEnd) {
        // Clamped into 0..progressMax; e.g. 120 with max 100 becomes 100, and -5 becomes 0.
        if (newProgress > progressMax) {
            newProgress = progressMax;
        }
        if (newProgress < 0) {
            newProgress = 0;
        }

        if (animate) {
            float progressFrom = progressCurrent;
            if (progressAnimator != null) {
                if (progressAnimator.isRunning()) {
                    progressFrom = (float) progressAnimator.getAnimatedValue();
                }
                progressAnimator.cancel();
            }
            // progressCurrent holds the last requested target, not the value on screen. An
            // interrupted animation therefore restarts from the value on screen.
            progressAnimator = ValueAnimator.ofFloat(progressFrom, newProgress);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.setDuration(progressAnimDuration);
            progressAnimator.setTarget(this.sweepAngle);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animValue = (float) valueAnimator.getAnimatedValue();
                    if (hintEvaluator != null) {
                        hintText = hintEvaluator.formatHint(animValue);
                    }

                    // Each frame maps progress to an angle; progress 50 of max 100 on a 270° ring
                    // gives 135°.
                    sweepAngle = animValue / progressMax * angleTotal;
                    invalidate();
                }
            });
            // A ValueAnimator also reports end when cancelled, so a later setProgress that cancels
            // this animation still runs this onEnd.
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
            progressAnimator.start();
        } else {
            if (progressAnimator != null) {
                // Cancelling keeps a running animation from overwriting the value set here on its
                // next frame.
                progressAnimator.cancel();
            }
            sweepAngle = newProgress / progressMax * angleTotal;
            if (hintEvaluator != null) {
                hintText = hintEvaluator.formatHint(newProgress);
            }
            invalidate();
        }

        // Stored as the new target straight away, even while the animation is still moving toward
        // it.
        progressCurrent = newProgress;
    }

    public void setProgressMax(float max) {
        progressMax = max;
        // The sweep is rebuilt at once from the stored progress, without animation.
        sweepAngle = progressCurrent / progressMax * angleTotal;
        postInvalidate();
    }

    public void setSegmentCount(int count) {
        segmentCount = count;
        postInvalidate();
    }

    public float getProgressCurrent() {
        return progressCurrent;
    }

    public void setProgressHintEvaluator(HintEvaluator hintEvaluator) {
        this.hintEvaluator = hintEvaluator;
    }

    private int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero; 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        return (int) (dp * scale + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Interpolates each 8-bit ARGB channel on its own; e.g. 0xff00ff00 to 0xffff0000 at 0.5 gives
     * 0xff808080.
     */
    private int blendColor(int color1, int color2, float ratio) {
        float a = interpolateChannel((color1 >> 24) & 0xff, (color2 >> 24) & 0xff, ratio);
        float r = interpolateChannel((color1 >> 16) & 0xff, (color2 >> 16) & 0xff, ratio);
        float g = interpolateChannel((color1 >> 8) & 0xff, (color2 >> 8) & 0xff, ratio);
        float b = interpolateChannel(color1 & 0xff, color2 & 0xff, ratio);
        return ((int) a << 24) | ((int) r << 16) | ((int) g << 8) | (int) b;
    }

    private int interpolateChannel(int from, int to, float ratio) {
        int diff = to - from;
        // 0.5 is added before the cast, which truncates toward zero; e.g. 255 to 0 at 0.5 gives
        // 255 + (int)(-127.0) = 128.
        return from + (int) (ratio * (float) diff + 0.5d);
    }
}
