/*
 * An image view that draws a dot with an optional ring on top of its drawable. The dot is placed
 * at the top-right corner of a centred drawable, shifted by configurable offsets. XML attributes
 * override the built-in defaults. The drawable size cached in onMeasure and the fields read in
 * onDraw set where the dot goes, and setNeedShowRedDot switches it on and off with a redraw.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

/**
 * 带有红点的ImageView<br>
 * 红点的颜色、半径、边框线宽、与原图的偏移量都可以通过xml设置<br>
 * 偏移量单位是px<br>
 */
public class RedDotImageView extends AppCompatImageView {


    /**
     * These are all in pixels. The dot radius, ring width and dotColor/borderColor are set once in
     * the constructor and copied into the paints by init().
     */
    private int dotRadius;
    private int borderWidth;
    private int dotColor;
    private int borderColor;
    private int xOffset;
    private int yOffset;

    /**
     * The drawable's intrinsic size from the last measure pass, used by onDraw to find the
     * drawable's edges.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * These rectangles are reused on every draw, so onDraw allocates no new objects.
     */
    private RectF dotRect;
    private RectF borderRect;

    private Paint paint;
    private Paint borderPaint;
    private boolean needShowRedDot = true;


    public RedDotImageView(Context context) {
        this(context, null);
    }

    public RedDotImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These defaults are set before the attributes are read, so each one serves as the
        // fallback when its attribute is missing. xOffset has no default and falls back to 0.
        dotRadius = DensityUtil.dpToPx(context, 5.0F);
        borderWidth = DensityUtil.dpToPx(context, 2.0F);
        yOffset = DensityUtil.dpToPx(context, 2.0F);
        dotColor = Color.RED;
        borderColor = Color.WHITE;

        TypedArray a = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.RedDotImageView);
        needShowRedDot = a.getBoolean(LingoDarwinResources.styleable.RedDotImageView_dot_need_show, true);
        dotRadius = a.getDimensionPixelSize(LingoDarwinResources.styleable.RedDotImageView_dot_radius, dotRadius);
        borderWidth = a.getDimensionPixelSize(LingoDarwinResources.styleable.RedDotImageView_dot_borderWidth, borderWidth);
        xOffset = a.getDimensionPixelSize(LingoDarwinResources.styleable.RedDotImageView_dot_xOffset, 0);
        yOffset = a.getDimensionPixelSize(LingoDarwinResources.styleable.RedDotImageView_dot_yOffset, yOffset);
        dotColor = a.getColor(LingoDarwinResources.styleable.RedDotImageView_dot_color, dotColor);
        borderColor = a.getColor(LingoDarwinResources.styleable.RedDotImageView_dot_borderColor, borderColor);
        a.recycle();

        // init() must come after the attributes are read, because the paints copy the final
        // colours and ring width.
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(dotColor);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        // The ring is stroked, not filled, so only the outline around the dot is painted in
        // borderColor.
        borderPaint.setStyle(Paint.Style.STROKE);

        dotRect = new RectF();
        borderRect = new RectF();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caches the drawable's intrinsic size for onDraw. Without a drawable the size is 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size report -1, which moves the dot 1 px past the half-way
        // point in each direction.
        imageWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;
        imageHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 当不需要显示小红点则直接返回
        if (!needShowRedDot) {
            return;
        }

        // (width + imageWidth) / 2 is the drawable's right edge when it is centred, and (height -
        // imageHeight) / 2 is its top edge. For example, a 100x100 view with a 60x60 image puts
        // the centre at (80 + xOffset, 20 + yOffset).
        int drawableDotCenterX = (getWidth() + imageWidth) / 2 + xOffset;
        int drawableDotCenterY = (getHeight() - imageHeight) / 2 + yOffset;
        dotRect.set(
            drawableDotCenterX - dotRadius,
            drawableDotCenterY - dotRadius,
            drawableDotCenterX + dotRadius,
            drawableDotCenterY + dotRadius);

        canvas.drawOval(dotRect, paint);

        // A ring width of 0 skips the ring. The ring path is pushed out by half the stroke, using
        // integer division (a width of 5 gives 2), so the stroke sits about on the dot's edge.
        if (borderWidth > 0) {
            borderRect.set(
                dotRect.left - borderWidth / 2,
                dotRect.top - borderWidth / 2,
                dotRect.right + borderWidth / 2,
                dotRect.bottom + borderWidth / 2);
            canvas.drawOval(borderRect, borderPaint);
        }
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        // Passing the current value returns early without calling invalidate.
        if (needShowRedDot == this.needShowRedDot) {
            return;
        }
        this.needShowRedDot = needShowRedDot;
        invalidate();
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }
}
