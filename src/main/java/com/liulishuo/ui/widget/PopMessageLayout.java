package com.liulishuo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

/**
 * Message bubble with an arrow (pml_* attributes). Orientation 0 (LinearLayout.HORIZONTAL) puts
 * the arrow under the bubble, pointing down at an anchor below it; 1 (LinearLayout.VERTICAL) puts
 * it on top, pointing up. The arrow side is kept as padding so the children never cover it. The
 * arrow's centre is {@code arrowOffset} px from the left edge, or the middle while it is negative.
 */
public class PopMessageLayout extends FrameLayout {

    private static final int DEFAULT_RADIUS_DP = 4;
    private static final int DEFAULT_ARROW_SIZE_DP = 7;

    private final int[] basePadding = new int[4];
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();

    private int arrowWidth;
    private int arrowDepth;
    private int radius;
    private int orientation;
    private int arrowOffset = -1;

    public PopMessageLayout(Context context) {
        this(context, null);
    }

    public PopMessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        basePadding[0] = getPaddingLeft();
        basePadding[1] = getPaddingTop();
        basePadding[2] = getPaddingRight();
        basePadding[3] = getPaddingBottom();
        float density = getResources().getDisplayMetrics().density;
        int color = Color.WHITE;
        radius = (int) (DEFAULT_RADIUS_DP * density + 0.5f);
        arrowWidth = (int) (DEFAULT_ARROW_SIZE_DP * 2 * density + 0.5f);
        arrowDepth = (int) (DEFAULT_ARROW_SIZE_DP * density + 0.5f);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.PopMessageLayout);
            color = a.getColor(LingoDarwinResources.styleable.PopMessageLayout_pml_bg_color, color);
            radius = a.getDimensionPixelSize(LingoDarwinResources.styleable.PopMessageLayout_pml_radius, radius);
            arrowWidth = a.getDimensionPixelSize(LingoDarwinResources.styleable.PopMessageLayout_pml_arrow_width, arrowWidth);
            arrowDepth = a.getDimensionPixelSize(LingoDarwinResources.styleable.PopMessageLayout_pml_arrow_depth, arrowDepth);
            orientation = a.getInt(LingoDarwinResources.styleable.PopMessageLayout_pml_orientation, orientation);
            a.recycle();
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        updatePadding();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        updatePadding();
        invalidate();
    }

    public int getArrowOffset() {
        return arrowOffset;
    }

    /** Distance of the arrow's centre from the left edge, in px; negative centres it. */
    public void setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
        invalidate();
    }

    /** Same as {@link #setArrowOffset}: the x of the anchor inside the bubble. */
    public void setAnchorOffsetX(int offsetX) {
        setArrowOffset(offsetX);
    }

    /**
     * The closest the arrow may come to either side of the bubble without running into the rounded
     * corner.
     */
    public int getMinSupportAnchorOffsetX() {
        return radius + arrowWidth / 2;
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private boolean arrowOnTop() {
        return orientation == 1;
    }

    private void updatePadding() {
        int top = basePadding[1] + (arrowOnTop() ? arrowDepth : 0);
        int bottom = basePadding[3] + (arrowOnTop() ? 0 : arrowDepth);
        setPadding(basePadding[0], top, basePadding[2], bottom);
        setMinimumWidth(basePadding[0] + basePadding[2] + arrowWidth + 2 * radius);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        bubble.set(0, arrowOnTop() ? arrowDepth : 0, width, arrowOnTop() ? height : height - arrowDepth);
        path.addRoundRect(bubble, radius, radius, Path.Direction.CW);
        int min = getMinSupportAnchorOffsetX();
        float centerX = arrowOffset < 0 ? width / 2f : Math.max(min, Math.min(width - min, arrowOffset));
        float half = arrowWidth / 2f;
        if (arrowOnTop()) {
            path.moveTo(centerX - half, bubble.top);
            path.lineTo(centerX, 0);
            path.lineTo(centerX + half, bubble.top);
        } else {
            path.moveTo(centerX - half, bubble.bottom);
            path.lineTo(centerX, height);
            path.lineTo(centerX + half, bubble.bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.dispatchDraw(canvas);
    }
}
