/*
 * Lays its children out as seven equal columns across one row, splitting the width with integer
 * boundaries so the rounding remainder is spread across columns instead of being lost. Each child
 * is asked to be as tall as its column is wide, and the row takes the tallest child's height plus
 * vertical padding. Layout then stretches every child to the full row height.
 */
package com.liulishuo.lingodarwin.checkin.widget;

import com.liulishuo.lingodarwin.checkin.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;


/**
 * 日历行，固定 7 列，横向平均分配宽度
 */
public class CalendarRowView extends ViewGroup {

    public CalendarRowView(Context context) {
        super(context);
        init(context, null);
    }

    public CalendarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The styled attributes are obtained and recycled without any value being read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarRowView);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int itemHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Boundaries are i*width/7, so 100px splits at 0,14,28,42,57,71,85,100, giving widths
            // 14,14,14,15,14,14,15 that add up to the full width.
            int start = (i + 0) * parentWidthSize / 7;
            int end = (i + 1) * parentWidthSize / 7;
            int childWidthSize = end - start;
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            // The width spec is reused as the height spec, so each child is measured as an exact
            // square.
            child.measure(childWidthSpec, childWidthSpec);
            if (child.getMeasuredHeight() > itemHeight) {
                itemHeight = child.getMeasuredHeight();
            }
        }
        // Padding is added to the measured size, but onLayout places children from x=0 and y=0
        // without offsetting by it.
        int totalWidth = parentWidthSize + getPaddingLeft() + getPaddingRight();
        int totalHeight = itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The size comes from the final layout bounds, so each child is stretched to the full row
        // height even if it measured shorter.
        int parentHeightSize = b - t;
        int parentWidthSize = r - l;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int start = (i + 0) * parentWidthSize / 7;
            int end = (i + 1) * parentWidthSize / 7;
            int width = end - start;
            int left = start;
            int top = 0;
            int bottom = top + parentHeightSize;
            int right = left + width;
            child.layout(left, top, right, bottom);
        }
    }

}
