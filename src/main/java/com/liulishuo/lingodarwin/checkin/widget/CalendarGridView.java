/*
 * Stacks its children vertically, giving each the full grid width and a height tied to one seventh
 * of that width. The first child, which is the weekday header, may be shorter than a cell, while
 * every later child gets exactly one cell height. The grid's height is the sum of its visible
 * children's heights.
 */
package com.liulishuo.lingodarwin.checkin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 日历组件，这里用于纵向排列一个月的 CalendarRowView
 */
public class CalendarGridView extends ViewGroup {

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The width is rounded down to a multiple of 7: 1000px gives cellWidth 142 and widthSize
        // 994.
        final int cellWidth = widthSize / 7;
        widthSize = cellWidth * 7;
        final int columnWidthMeasureSpec =
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        final int cellWidthMeasureSpec =
                MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);

        int cHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                // Only index 0 gets AT_MOST, so it can be shorter than a cell; the rest are forced
                // to exactly cellWidth, which makes day rows square-celled.
                if (i == 0) {
                    final int weekHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
                    measureChild(child, columnWidthMeasureSpec, weekHeightMeasureSpec);
                } else {
                    measureChild(child, columnWidthMeasureSpec, cellWidthMeasureSpec);
                }
                // Only VISIBLE children count toward the height, so rows hidden with GONE or
                // INVISIBLE take no space.
                cHeight += child.getMeasuredHeight();
            }
        }
        // The measured width is two pixels wider than the seven cells.
        setMeasuredDimension(widthSize + 1 + 1, cHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int totalHeight = 0;
        int count = getChildCount();
        // Each child is placed at the current running height in child order, so the vertical order
        // follows the order the children were added.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            int childWidth = getMeasuredWidth();
            child.layout(0, totalHeight, childWidth, totalHeight + childHeight);
            totalHeight += childHeight;
        }
    }
}
