/*
 * Arranges visible children left to right in rows, moving to a new row when the next child would
 * cross the right padding edge or when its Integer tag asks for a break. onMeasure and onLayout
 * walk the children with the same wrapping rules, so the positions chosen in layout match the size
 * found in measure. onMeasure also stores the content height in mContentHeight, which onLayout
 * reads to center the rows vertically when the measured height equals mMinHeight. Tags -1 and -3
 * leave a child out of the flow, and -2 starts a new row before it.
 */
package com.liulishuo.overlord.corecourse.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.liulishuo.overlord.corecourse.R;

public class FlowLayout extends ViewGroup {
    protected int horizontalSpace;
    protected int verticalSpace;

    protected Context mContext;

    /**
     * Lower bound for the measured height when the height spec is not EXACTLY; onLayout also
     * compares against it to decide on vertical centering.
     */
    private int mMinHeight = 0;
    /**
     * Written by onMeasure and read by the following onLayout, so it reflects the children as they
     * were last measured.
     */
    private int mContentHeight = 0;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }


    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
            // When the attributes are absent, the gaps default to 10 pixels between items and 20
            // pixels between rows.
            horizontalSpace = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_horizonSpace, 10);
            verticalSpace = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpace, 20);
        } finally {
            if (typedArray != null) {
                // Recycled in finally so the TypedArray is returned even if reading a dimension
                // throws.
                typedArray.recycle();
            }
        }

    }

    /**
     * Neither gap setter requests a layout, so a new value takes effect on the next measure and
     * layout pass.
     */
    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public int getMinHeight() {
        return mMinHeight;
    }

    public void setMinHeight(int minHeight) {
        mMinHeight = minHeight;
    }

    protected int getHorizontalSpace() {
        return horizontalSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthModle = MeasureSpec.getMode(widthMeasureSpec);
        final int heightModle = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int N = getChildCount();

        int mTotalHeight = 0;
        //该行控件的最大高度
        int maxHeightInOneLine = 0;
        //该行控件累计的宽度
        int widthInOneLine = 0;
        //moudle widht
        int width = 0;
        //moudle height
        int height = 0;

        // whether a visible child has already been placed
        boolean hasPrevious = false;

        // The row totals start from the padding: vertical padding is counted once, and each row's
        // running width starts at the left padding.
        mTotalHeight += getPaddingTop() + getPaddingBottom();
        widthInOneLine = getPaddingLeft();



        for (int i = 0; i < N; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            if (isIgnoredView(child)) continue;

            //子视图的器宽度和高度
            int childWidth = 0;
            int childHeight = 0;

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            // The hasPrevious guard stops a -2 child that comes first from adding an empty row
            // above it.
            if (hasPrevious && isNewLineView(child)) {
                width = Math.max(width, widthInOneLine);

                widthInOneLine = getPaddingLeft();
                mTotalHeight += maxHeightInOneLine + verticalSpace;
                maxHeightInOneLine = childHeight;
            }

            // Wrap test, for example with widthSize 300 and 10 padding on each side: a row at 200
            // plus a child of 95 gives 200 + 95 + 10 = 305, which is over 300, so the child opens
            // a new row.
            if (widthInOneLine + childWidth + getPaddingRight() > widthSize) {
                width = Math.max(width, widthInOneLine);

                // The running width always includes the horizontalSpace after the last child, so
                // the row width used for measuring has that gap at its end.
                widthInOneLine = getPaddingLeft() + childWidth + horizontalSpace;
                mTotalHeight += maxHeightInOneLine + verticalSpace;
                maxHeightInOneLine = childHeight;

            } else {
                widthInOneLine += (childWidth + horizontalSpace);
                maxHeightInOneLine = Math.max(maxHeightInOneLine, childHeight);
            }



            width = Math.max(width, widthInOneLine);
            hasPrevious = true;
        }

        // Rows are only added to mTotalHeight when the next row begins, so the last row's height
        // is added here.
        height = mTotalHeight + maxHeightInOneLine;

        mContentHeight = height;

        // If a dimension is not EXACTLY, the width is the widest row plus the right padding, and
        // the height is the content height raised to at least mMinHeight.
        setMeasuredDimension(widthModle == MeasureSpec.EXACTLY ? widthSize : width + getPaddingRight(),
                heightModle == MeasureSpec.EXACTLY ? heightSize : Math.max(height, mMinHeight));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        int autoMove = 0;
        int curWidth, curHeight, curLeft, curTop, maxHeight;
        curLeft = getPaddingLeft();
        curTop = getPaddingTop();
        maxHeight = 0;

        // Centering applies only when the measured height equals mMinHeight. For example, with a
        // minimum of 200 and content of 140, the rows shift down by 30.
        if (height == mMinHeight) {
            autoMove = (mMinHeight - mContentHeight) / 2;
            curTop += autoMove;
        }

        // whether a visible child has already been placed
        boolean hasPrevious = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            if (isIgnoredView(child)) continue;
            curWidth = child.getMeasuredWidth();
            curHeight = child.getMeasuredHeight();

            if (hasPrevious && isNewLineView(child)) {
                curTop += maxHeight + verticalSpace;
                curLeft = getPaddingLeft();
                maxHeight = curHeight;
            }

            // Same wrap rule as onMeasure, but it tests against the measured width instead of the
            // spec size.
            if (curLeft + curWidth + getPaddingRight() > width) {
                curTop += maxHeight + verticalSpace;
                curLeft = getPaddingLeft();
                maxHeight = curHeight;
            } else {
                maxHeight = Math.max(maxHeight, curHeight);
            }




            child.layout(curLeft, curTop, (curLeft + curWidth), (curTop + curHeight));
            // Moves the cursor past this child and the gap, whether or not the row wraps for the
            // next child.
            curLeft += curWidth + horizontalSpace;
            hasPrevious = true;
        }

    }

    /**
     * Only Integer tags are read, so a child with a tag of any other type is always laid out.
     */
    private boolean isIgnoredView(final View child) {
        if (child.getTag() != null && child.getTag() instanceof Integer) {
            final int flag = (int) child.getTag();
            return flag == -1 || flag == -3;
        }

        return false;
    }

    /**
     * A -3 child never reaches this check, because isIgnoredView skips it first in both passes.
     */
    private boolean isNewLineView(final View child) {
        if (child.getTag() != null && child.getTag() instanceof Integer) {
            final int flag = (int) child.getTag();
            return flag == -2 || flag == -3;
        }

        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
