/*
 * Paints a solid color block with a curved bottom edge. A rectangle fills the view except a
 * bottomOffset strip at the bottom, and a narrow pie slice cut from a very large circle covers the
 * middle of that strip as a shallow arc. The color comes from the layout_color attribute, falls
 * back to transparent, is forced to a preview color in the layout editor, and can be changed with
 * setBgColor, which redraws.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

/**
 * 结果页顶部没有特效前的UI
 * 弧形顶部
 */

public class ResultTopLayout extends View {

    @ColorInt
    private int bgColor;
    private Paint paint;
    /**
     * 不是匀色的部分
     */
    private float bottomOffset;
    /**
     * 底部弧形区域大小
     */
    private int arcSize;

    public ResultTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ResultTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, CourseResources.Styleable.ResultTopLayout);
            bgColor = typedArray.getColor(CourseResources.Styleable.ResultTopLayout_layout_color,
                    getResources().getColor(CourseResources.ColorRes2.transparent));
            typedArray.recycle();
        }
        // In the layout editor a fixed color is used so the shape stays visible even when the
        // attribute leaves it transparent.
        if (isInEditMode()) {
            bgColor = getResources().getColor(CourseResources.ColorRes2.cc_purple_1);
        }

        // Height of the bottom band that is left for the arc instead of the flat fill.
        bottomOffset = DensityUtil.dp(getContext(), 30f);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Diameter of the circle the arc is cut from; at 1230dp it is far wider than the view, so
        // its bottom edge looks like a gentle curve.
        arcSize = DensityUtil.dp(getContext(), 1230f);
    }

    public void setBgColor(@ColorInt int color) {
        bgColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bgColor);
        final RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight() - bottomOffset);
        canvas.drawRect(rect, paint);

        // Moves the origin so that the circle's bounding square is centered horizontally and its
        // bottom lies on the view's bottom edge.
        canvas.translate(
                getMeasuredWidth() / 2 - arcSize / 2,
                getMeasuredHeight() - arcSize);

        // The rect's left and top are still 0, so after this it is the arcSize square at the moved
        // origin.
        rect.bottom = arcSize;
        rect.right = arcSize;
        // Angles are in degrees, clockwise from the positive x axis, so 72 to 108 is a 36 degree
        // wedge centered straight down. With a radius of 615dp, the wedge's outer ends lie 615 x
        // (1 - cos 18°), about 30dp, above the bottom, which is where the rectangle stops, and the
        // wedge spans about 380dp across.
        canvas.drawArc(rect, 72, 36, true, paint);
    }
}
