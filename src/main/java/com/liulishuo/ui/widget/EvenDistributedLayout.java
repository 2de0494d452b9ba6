/*
 * Lays out visible children in a grid of equal cells, columnCount across, with fixed horizontal
 * and vertical gaps. onMeasure gives every visible child the same width taken from the available
 * width. It then measures a second time so every child takes the tallest child's height. The
 * layout's own height comes from the number of rows and the height spec mode. onLayout places
 * children by index using the childWidth and childHeight that onMeasure cached.
 */
package com.liulishuo.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liulishuo.lingodarwin.ui.R;

public class EvenDistributedLayout extends FrameLayout {

    private int columnCount;
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * childWidth and childHeight are written by onMeasure and read by onLayout, so a layout pass
     * relies on a measure pass having run first.
     */
    private int childWidth;
    private int childHeight;

    public EvenDistributedLayout(Context context) {
        super(context);
        // The default of 2 is set before init so it becomes the fallback when the attribute is
        // absent.
        columnCount = 2;
        init(context, null);
    }

    public EvenDistributedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnCount = 2;
        init(context, attrs);
    }

    public EvenDistributedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        columnCount = 2;
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EvenDistributedLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        columnCount = 2;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The margins fall back to their field values, which are still 0 here, so both gaps
        // default to zero.
        TypedArray typedArray= context.obtainStyledAttributes(attrs, R.styleable.EvenDistributedLayout);
        columnCount = typedArray.getInteger(R.styleable.EvenDistributedLayout_evenDistributedColumnCount, columnCount);
        horizontalMargin = typedArray.getDimensionPixelSize(R.styleable.EvenDistributedLayout_evenDistributedHorizontalMargin, horizontalMargin);
        verticalMargin = typedArray.getDimensionPixelSize(R.styleable.EvenDistributedLayout_evenDistributedVerticalMargin, verticalMargin);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount == 0) {
            // With no children the width is taken from the spec as is, and the height is just the
            // vertical padding resolved against the spec.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // columnCount must be at least 1 or this divides by zero. Example: width 1000, no padding,
        // horizontalMargin 20 and 2 columns give (1000 - 20) / 2 = 490.
        int expectChildWidth = (width - getPaddingLeft() - getPaddingRight() - horizontalMargin * (columnCount - 1)) / columnCount;
        childWidth = expectChildWidth;
        childHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // The layout params are written in place so measureChildWithMargins treats the shared
            // width as the child's exact width.
            lp.width = expectChildWidth;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // After this loop childHeight holds the tallest measured height among the visible
            // children.
            childHeight = Math.max(childHeight, child.getMeasuredHeight());
        }
        // Second pass: each visible child is re-measured with its height forced to the tallest, so
        // all cells come out the same size.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.height = childHeight;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int actualHeight = getPaddingTop() + getPaddingBottom();
        // Ceiling division, counting every child. Example: 5 children in 2 columns give 2 + 1 = 3
        // rows.
        int rowCount = childCount / columnCount + (childCount % columnCount == 0 ? 0 : 1);
        // Example: childHeight 100, 3 rows and verticalMargin 10 with no padding give 300 + 2 * 10
        // = 320.
        actualHeight += childHeight * rowCount + (rowCount - 1) * verticalMargin;
        // getLayoutParams().height 设置为 ViewGroup.LayoutParams.WRAP_CONTENT ，此时 heightMode == MeasureSpec.AT_MOST
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                // getLayoutParams().height 设置为某一确定值，此时 heightMode == MeasureSpec.EXACTLY
                break;
            case MeasureSpec.UNSPECIFIED:
                height = actualHeight;
                break;
            case MeasureSpec.AT_MOST:
                // 兼容共用判断逻辑
            default:
                // AT_MOST and any other mode cap the content height at the spec bound. Example: a
                // bound of 300 with content of 320 gives 300.
                height = Math.min(height, actualHeight);
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Same as i / columnCount. Example with 3 columns: i = 2 gives 3/3 - 1 = 0, and i = 3
            // gives 4/3 - 0 = 1.
            int row = (i + 1) / columnCount - (((i + 1) % columnCount) == 0 ? 1 : 0);
            int col = i % columnCount;
            View child = getChildAt(i);
            // Example: column 1 with childWidth 490 and margin 20 starts 510 px past paddingLeft +
            // l.
            int left = getPaddingLeft() + l + col * (childWidth + horizontalMargin);
            int top = getPaddingTop() + t + row * (childHeight + verticalMargin);
            int right = left + childWidth;
            int bottom = top + childHeight;
            child.layout(left, top, right, bottom);
        }
    }
}
