/*
 * A RoundedImageView set up from XML attributes: a corner radius for all corners, per-corner
 * radii, a border, an oval mode and a foreground drawable. The foreground is painted over the
 * image on every draw. The constructor applies the shared radius first and the per-corner radii
 * after it, so a per-corner value replaces the shared one for that corner. A value of -1 or 0
 * means the setting was absent and leaves the library's value in place.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.makeramen.roundedimageview.RoundedImageView;

public class RoundImageView extends RoundedImageView {
    /**
     * Only used when the view is created without attributes. With attributes, a missing rv_radius
     * becomes -1 and no shared radius is applied.
     */
    private float mRadius = 6;
    private float borderWidth;
    private int borderColor;
    private boolean circle = false;
    private float topLeftRadius = -1;
    private float topRightRadius = -1;
    private float bottomLeftRadius = -1;
    private float bottomRightRadius = -1;
    private Drawable foregroundDrawable;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.RoundImage);
            // -1 marks an absent dimension. The later checks skip it: any value not above 0 for
            // radii, or exactly -1 for the border width.
            mRadius = typedArray.getDimension(LingoDarwinResources.styleable.RoundImage_rv_radius, -1);
            circle = typedArray.getBoolean(LingoDarwinResources.styleable.RoundImage_rv_circle, false);
            borderWidth = typedArray.getDimension(LingoDarwinResources.styleable.RoundImage_rv_border_width, -1);
            // A colour of 0 counts as unset, so a fully transparent border colour cannot be chosen
            // through this attribute.
            borderColor = typedArray.getColor(LingoDarwinResources.styleable.RoundImage_rv_border_color, 0);
            topLeftRadius = typedArray.getDimension(LingoDarwinResources.styleable.RoundImage_rv_radius_top_left, -1);
            topRightRadius = typedArray.getDimension(LingoDarwinResources.styleable.RoundImage_rv_radius_top_right, -1);
            bottomLeftRadius = typedArray.getDimension(LingoDarwinResources.styleable.RoundImage_rv_radius_bottom_left, -1);
            bottomRightRadius = typedArray.getDimension(LingoDarwinResources.styleable.RoundImage_rv_radius_bottom_right, -1);
            foregroundDrawable = typedArray.getDrawable(LingoDarwinResources.styleable.RoundImage_rv_foreground);
            typedArray.recycle();
        }

        if (mRadius > 0) {
            setCornerRadius(mRadius);
        }
        // corner indices: 0 top left, 1 top right, 2 bottom right, 3 bottom left
        applyCornerRadius(0, topLeftRadius);
        applyCornerRadius(1, topRightRadius);
        applyCornerRadius(3, bottomLeftRadius);
        applyCornerRadius(2, bottomRightRadius);
        // With no attributes, borderWidth keeps its field default of 0 and not -1, so
        // setBorderWidth(0) is still called.
        if (borderWidth != -1) {
            setBorderWidth(borderWidth);
        }
        if (borderColor != 0) {
            setBorderColor(borderColor);
        }
        setOval(circle);
        // Background mutation must be on before the background is passed back in on the next line,
        // so that the library treats the background with the rounding settings above.
        mutateBackground(true);
        //设置RoundImageView的背景与android:background相同
        if (getBackground() != null) {
            setBackgroundDrawable(getBackground());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The foreground is drawn after the image, so it covers it.
        super.onDraw(canvas);
        drawForeground(canvas);
    }

    private void drawForeground(Canvas canvas) {
        if (foregroundDrawable != null) {
            // The bounds are reset on each draw to the full view size, so the foreground follows
            // size changes without further calls.
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
    }

    public void setForegroundDrawable(Drawable foreground) {
        this.foregroundDrawable = foreground;
        invalidate();
    }

    private void applyCornerRadius(final int corner, final float radius) {
        // Only positive radii are applied. Zero or negative values leave that corner as it was.
        if (radius > 0) {
            setCornerRadius(corner, radius);
        }
    }
}
