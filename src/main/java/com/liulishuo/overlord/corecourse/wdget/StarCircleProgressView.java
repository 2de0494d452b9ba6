/*
 * Draws a circular progress indicator with a star bitmap centred over it. A thin tinted ring is
 * drawn first, then a progress-coloured arc that starts at the top and runs clockwise, with
 * half-disc caps that round its start and end. setProgress stores the fraction and the dimmed flag
 * and requests a redraw. onMeasure derives the arc bounds and the cap rectangle from the measured
 * size, and onDraw reads those rectangles and the stored state. At a progress of exactly 1 the
 * ring becomes a filled disc, and a dimmed view draws the star at reduced alpha.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import android.graphics.BitmapFactory;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

/**
 * 显示获得的星星数量进度
 */
public class StarCircleProgressView extends View {
    private static final int PROGRESS_COLOR = CourseResources.ColorRes2.cc_star_circle_progress_color;
    private static final int TINT_COLOR = CourseResources.ColorRes2.cc_star_circle_progress_tint_color;
    /**
     * Bounds for the progress arc, inset by half the stroke on each side so the stroke stays
     * inside the view.
     */
    private final RectF arcRect = new RectF();
    /**
     * A strokeWidth-sized square centred horizontally at the top edge, where the ring's stroke
     * sits. Half of its oval forms a round cap, and rotating the canvas about the centre moves
     * that cap to the arc's end.
     */
    private final RectF rectF = new RectF();
    /**
     * Ring thickness in pixels (6dp). It is also the diameter of the caps and twice the inset of
     * arcRect.
     */
    private int strokeWidth;
    private Paint paint;
    private boolean dimmed;
    private Bitmap starIcon;
    /**
     * Filled fraction of the ring. onDraw clamps values between 0.97 and 1 (exclusive) down to
     * 0.97.
     */
    private float progress;

    public StarCircleProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public StarCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StarCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StarCircleProgressView(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        isInEditMode();
        strokeWidth = DensityUtil.dp2px(context, 6f);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Decoded once here; onDraw centres it using its pixel width and height.
        starIcon = BitmapFactory.decodeResource(
                getResources(), CourseResources.DrawableRes2.icon_star_m_white, null);
    }

    /**
     * Nothing checks the range, so callers pass a fraction from 0 to 1. invalidate() makes onDraw
     * run again with the new values.
     */
    public void setProgress(boolean dimmed, float progress) {
        this.dimmed = dimmed;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer maths. For example, a width of 100 and a stroke of 18 give a cap square spanning
        // x 41..59 and y 0..18.
        rectF.left = getMeasuredWidth() / 2 - strokeWidth / 2;
        rectF.top = 0;
        rectF.right = getMeasuredWidth() / 2 + strokeWidth / 2;
        rectF.bottom = strokeWidth;

        arcRect.left = strokeWidth / 2;
        arcRect.right = getMeasuredWidth() - strokeWidth / 2;
        arcRect.top = strokeWidth / 2;
        arcRect.bottom = getMeasuredHeight() - strokeWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int saveCount = canvas.save();
        final int centerX = getMeasuredWidth() / 2;
        final int centerY = getMeasuredHeight() / 2;
        // The circle's radius comes from the width only, while arcRect uses both width and height,
        // so the arc and the ring line up only when the view is square.
        final int radius = getMeasuredWidth() / 2 - strokeWidth / 2;
        final int bitmapX = getMeasuredWidth() / 2 - starIcon.getWidth() / 2;
        final int bitmapY = getMeasuredHeight() / 2 - starIcon.getHeight() / 2;

        //调整避免360度不圆形
        float P = progress == 1f ? 1f : ((progress < 1f && progress > 0.97f)  ? 0.97f : progress);

        // Full progress draws a solid disc whose radius reaches the middle of the stroke, instead
        // of a ring.
        if (P == 1f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(PROGRESS_COLOR));
            canvas.drawCircle(centerX, centerY, radius, paint);
        } else {
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(TINT_COLOR));
            canvas.save();
            // Turns the canvas so that drawArc's 0-degree start (3 o'clock) lands at 12 o'clock.
            // The centred tint circle looks the same either way.
            canvas.rotate(-90, centerX, centerY);
            canvas.drawCircle(centerX, centerY, radius, paint);
            //adjust color
            paint.setColor(getResources().getColor(PROGRESS_COLOR));
            // The sweep is 360 * P degrees; for example, P = 0.25 sweeps 90 degrees from the top
            // to the right side.
            canvas.drawArc(arcRect, 0, 360 * P, false, paint);
            // Restores before the caps because rectF is placed at the unrotated top.
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            if (P > 0) {
                if (P < 1) {
                    //draw end point
                    canvas.save();
                    //根据角度修正
                    canvas.rotate((int) Math.floor(360 * P) - 1, centerX, centerY);
                    canvas.drawArc(rectF, -90, 180, true, paint);
                    canvas.restore();
                }
                //draw start point
                canvas.save();
                // The left half of the cap square (sweep from 90 through 180) rounds the arc's
                // start at 12 o'clock, pointing back against its direction.
                canvas.drawArc(rectF, 90, 180, true, paint);
                canvas.restore();
            }
        }

        //draw star
        if (dimmed) {
            // 0x33 alpha on the shared paint makes the bitmap faint. Each later draw calls
            // setColor again, which resets the alpha.
            paint.setAlpha(0x33);
        }
        canvas.save();
        canvas.drawBitmap(starIcon, bitmapX, bitmapY, paint);
        canvas.restore();
        // Returns the canvas to its state before this method's first save.
        canvas.restoreToCount(saveCount);
    }
}
