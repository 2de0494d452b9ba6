/*
 * Draws one circle centered in the view, and an ObjectAnimator moves its radius back and forth
 * between minRadius and maxRadius to make a pulse. Styling comes from XML attributes in the
 * two-argument constructor, and the radius bounds can also be set in code before the animation
 * starts. showOn or showOnWithDuration moves this view over the center of a given view and starts
 * the animation. stopAnimation cancels it and shrinks the circle to zero radius. Measurement sizes
 * the view to hold a circle of maxRadius.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

public class RecordRippleView extends View {
    private static final int DEFAULT_RIPPLE_COLOR = 0x22FFFFFF;
    /**
     * Default length in milliseconds of one pass from minRadius to maxRadius, used by showOn.
     */
    private static final int ANIM_DURATION = 350;

    private Paint paint;
    private int rippleColor = DEFAULT_RIPPLE_COLOR;
    /**
     * 1 selects a filled circle; any other value selects a stroked ring strokeWidth pixels wide.
     */
    private int style = 1;
    private int strokeWidth = 1;

    private int minRadius;
    private int maxRadius;

    /**
     * Current animated radius in pixels; the animator writes it through setRadius and onDraw reads
     * it.
     */
    private int radius;
    private int centerX;
    private int centerY;

    private ObjectAnimator animator;

    public RecordRippleView(Context context) {
        this(context, null);
    }

    public RecordRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(rippleColor);
        paint.setStyle(Paint.Style.FILL);

        // Without XML attributes both radius bounds stay 0, so the animation runs from 0 to 0
        // until setMinRadius and setMaxRadius are called.
        if (attrs == null) {
            return;
        }

        TypedArray styleableAttrs = context.obtainStyledAttributes(attrs,
                LingoDarwinResources.styleable.RecordRippleView);
        minRadius = styleableAttrs.getDimensionPixelSize(LingoDarwinResources.styleable.RecordRippleView_min_radius, 0);
        maxRadius = styleableAttrs.getDimensionPixelSize(LingoDarwinResources.styleable.RecordRippleView_max_radius, 0);
        rippleColor = styleableAttrs.getColor(LingoDarwinResources.styleable.RecordRippleView_ripple_color, DEFAULT_RIPPLE_COLOR);
        style = styleableAttrs.getInt(LingoDarwinResources.styleable.RecordRippleView_style, style);
        strokeWidth = styleableAttrs.getDimensionPixelSize(LingoDarwinResources.styleable.RecordRippleView_strokeWidth, strokeWidth);
        styleableAttrs.recycle();

        // Applied again because the XML value may have replaced rippleColor after the first
        // setColor.
        paint.setColor(rippleColor);
        // style 1 means a filled circle, anything else a stroked ring
        if (style == 1) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
    }

    public int getRadius() {
        return radius;
    }

    /**
     * ObjectAnimator finds this setter by reflection from the property name "radius", so renaming
     * it stops the animation; invalidate makes each animated value redraw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }


    /**
     * Any previous animator is cancelled first so only one drives radius. With REVERSE repeat the
     * radius goes from min to max in duration ms and then back, e.g. 0 to 40 to 0 over 700 ms at
     * the default 350. The very large repeat count keeps it cycling until stopAnimation.
     */
    private void startAnimation(int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator
                .ofInt(this, "radius", minRadius, maxRadius)
                .setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(Integer.MAX_VALUE - 1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void showOn(View wrappedView) {
        showOnWithDuration(wrappedView, ANIM_DURATION);
    }

    /**
     * Centering uses this view's current width and height, which are 0 before its first layout.
     * Example: a wrapped view at x 100 and 80 wide, with this view 120 wide, gives 100 + 40 - 60 =
     * 80. Integer division rounds the halves down. A null view leaves the position as it is and
     * only starts the animation.
     */
    public void showOnWithDuration(View wrappedView, int duration) {
        if (wrappedView != null) {
            setX(wrappedView.getX() + wrappedView.getWidth() / 2 - getWidth() / 2);
            setY(wrappedView.getY() + wrappedView.getHeight() / 2 - getHeight() / 2);
        }
        startAnimation(duration);
    }

    /**
     * The animator is nulled so the next startAnimation builds a fresh one; setRadius(0) shrinks
     * the circle and redraws.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setRadius(0);
    }

    public RecordRippleView setMinRadius(int minRadius) {
        this.minRadius = minRadius;
        return this;
    }

    public RecordRippleView setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In EXACTLY mode the view is never smaller than the circle, because the larger of 2 *
        // maxRadius and the given size wins. In any other mode the parent's limit is ignored and
        // the size is exactly 2 * maxRadius, e.g. 80 px for maxRadius 40.
        int desiredWidth = maxRadius * 2;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (MeasureSpec.EXACTLY == widthSpecMode) {
            width = Math.max(desiredWidth, widthSpecSize);
        } else {
            width = desiredWidth;
        }

        int desiredHeight = maxRadius * 2;
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (MeasureSpec.EXACTLY == heightSpecMode) {
            height = Math.max(desiredHeight, heightSpecSize);
        } else {
            height = desiredHeight;
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The center is recomputed on every size change so the circle stays in the middle of
        // whatever size layout gives the view.
        centerX = w / 2;
        centerY = h / 2;
    }
}
