/*
 * A ViewGroup that places children left to right and starts a new row when the next child would
 * pass the right padding, or when the child's Integer tag asks for a break. onMeasure and onLayout
 * walk the children with the same row rules, so the two passes must change together. onMeasure
 * also stores the content height in mContentHeight, which onLayout reads to centre the rows
 * vertically when the measured height equals the minimum height. Children that are GONE or tagged
 * to be ignored are skipped by both passes.
 */
package com.liulishuo.lingodarwin.exercise.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.liulishuo.lingodarwin.exercise.R;

/**
 * 自适应流式容器控件 当自身子控件放不下就自动折行
 * (如果子控件tag设置为换行标记则立即分行)
 */
public class FlowLayout extends ViewGroup {

    // 当前容器最小高度，当实际高度小于这个，按此高度显示
    private int mMinHeight = 0;
    // 当前的container实际子View需要的大小
    private int mContentHeight = 0;
    /**
     * The horizontal gap is added after every child in a row, and the vertical gap between rows.
     * The XML defaults are 10 and 20 pixels.
     */
    protected int horizontalSpace;
    protected int verticalSpace;

    protected Context mContext;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray array = null;
        try {
            // If an attribute is absent, the default shown is used. The finally block returns the
            // TypedArray even when reading it throws.
            array = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout);
            horizontalSpace = array.getDimensionPixelSize(
                R.styleable.FlowLayout_horizonSpace, 10);
            verticalSpace = array.getDimensionPixelSize(
                R.styleable.FlowLayout_verticalSpace, 20);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    /**
     * These setters only store the value. The new spacing shows up on the next measure and layout
     * pass, which they do not request themselves.
     */
    public void setHorizontalSpace(int space) {
        horizontalSpace = space;
    }

    public void setVerticalSpace(int space) {
        verticalSpace = space;
    }

    public int getMinHeight() {
        return mMinHeight;
    }

    /**
     * The minimum height applies only when the height mode is not EXACTLY. When the measured
     * height ends up equal to it, onLayout also centres the content.
     */
    public void setMinHeight(int mMinHeight) {
        this.mMinHeight = mMinHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {

        // widthSize is the wrap limit whatever the mode. If it is 0, every child exceeds it and
        // takes a row of its own.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();
        // 实际的高度
        int currentHeight = getPaddingTop() + getPaddingBottom();
        // 当前的宽度
        int currentWidth = getPaddingLeft();
        // 最大的宽度
        int maxWidth = 0;
        // 当前行的最大高度
        int maxHeight = 0;

        // 当前是不是已经有了一个view被测量了
        boolean hasRuleState = false;

        // Worked example with width 300, no padding, horizontalSpace 10 and three children 100
        // wide. The first child fits and currentWidth becomes 110. The second fits and it becomes
        // 220. The third gives 320, which is over 300, so it wraps, maxWidth stays 220 and
        // currentWidth restarts at 110. currentWidth always carries one trailing gap.
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View view = getChildAt(childIndex);
            if (view.getVisibility() != GONE && !isIgnored(view)) {
                // 测量子View，由子View来返回子View需要的大小
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                // 子View需要的大小
                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();
                // A break is forced only after a child has already been counted, so a break-tagged
                // first child does not add an empty row.
                if (hasRuleState && isLineBreak(view)) {
                    maxWidth = Math.max(maxWidth, currentWidth);
                    currentWidth = getPaddingLeft();
                    // 强制换行，先累加上一行的高度
                    currentHeight += maxHeight + verticalSpace;
                    // 新的一行从当前子View的高度开始
                    maxHeight = childHeight;
                }
                // 如果当前的这个view放不下了
                if (currentWidth + childWidth + getPaddingRight() > widthSize) {
                    // 最大宽度
                    maxWidth = Math.max(maxWidth, currentWidth);
                    // 重置当前宽度
                    currentWidth = getPaddingLeft() + childWidth + horizontalSpace;
                    // 放不下就换行，先把上一行的高度处理完
                    currentHeight += maxHeight + verticalSpace;
                    // 新的一行从当前子View的高度开始
                    maxHeight = childHeight;
                } else {
                    // 如果能放下这个view
                    currentWidth += childWidth + horizontalSpace;
                    // 更新当前行的最大高度
                    maxHeight = Math.max(maxHeight, childHeight);
                }
                // 更新最大宽度
                maxWidth = Math.max(maxWidth, currentWidth);
                hasRuleState = true;
            }
        }
        // 加上最后一行的高度
        mContentHeight = currentHeight + maxHeight;
        // EXACTLY 时使用给定的大小
        int selfWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth + getPaddingRight();
        // The wrapped width includes one trailing horizontalSpace. For height, content of 80 with
        // a minimum of 120 measures 120, and the minimum is ignored under EXACTLY.
        int selfHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : Math.max(mContentHeight, mMinHeight);
        setMeasuredDimension(selfWidth, selfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows here wrap against the measured width rather than the width given to onMeasure.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int currentX = getPaddingLeft();
        int currentY = getPaddingTop();
        int mMinHeight = this.mMinHeight;
        // This offset centres the content inside the minimum height. With a minimum of 120 and
        // content of 80, rows start 20 pixels lower than the top padding.
        if (h == mMinHeight) {
            currentY += (mMinHeight - mContentHeight) / 2;
        }
        int lastHeight = 0;

        // 是否已经布局过子View
        boolean hasRuleState = false;

        // lastHeight tracks the tallest child of the current row. A wrap moves currentY down by
        // that height plus verticalSpace, the same way onMeasure adds rows to the height.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE && !isIgnored(view)) {
                int vw = view.getMeasuredWidth();
                int vh = view.getMeasuredHeight();
                if (hasRuleState && isLineBreak(view)) {
                    currentY += lastHeight + verticalSpace;
                    currentX = getPaddingLeft();
                    lastHeight = vh;
                }
                if (currentX + vw + getPaddingRight() > w) {
                    currentY += lastHeight + verticalSpace;
                    currentX = getPaddingLeft();
                    lastHeight = vh;
                } else {
                    lastHeight = Math.max(lastHeight, vh);
                }
                // Each child is placed before currentX moves on, so the overflow check above
                // measures from the left edge of the child.
                view.layout(currentX, currentY, currentX + vw, currentY + vh);
                currentX += vw + horizontalSpace;
                hasRuleState = true;
            }
        }
    }

    protected int getHorizontalSpace() {
        return horizontalSpace;
    }

    // tag 为 -1 或 -3 的子View不参与测量和布局
    private boolean isIgnored(View view) {
        Object tag = view.getTag();
        return tag != null && tag instanceof Integer && ((Integer) view.getTag() == -1 || (Integer) view.getTag() == -3);
    }

    // tag 为 -2 或 -3 的子View另起一行
    private boolean isLineBreak(View view) {
        // Both callers check isIgnored first, so a child tagged -3 is always skipped and never
        // reaches this test. Tags that are not Integers never count as breaks.
        Object tag = view.getTag();
        return tag != null && tag instanceof Integer && ((Integer) view.getTag() == -2 || (Integer) view.getTag() == -3);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
