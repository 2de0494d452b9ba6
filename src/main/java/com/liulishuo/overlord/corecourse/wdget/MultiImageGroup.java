/*
 * Lays out one or two visible children as same-sized images, centred in the group and each fitted
 * to a 275:187 box. The horizontal padding depends on how many children are not GONE, so init
 * reapplies it in every constructor and again at the start of onMeasure, before the padding is
 * read. onMeasure gives every non-GONE child one exact size from DimensionUtils.fitSize, and
 * onLayout relies on that shared size to centre a pair. With zero, or three or more, visible
 * children the width stays 0 and onLayout places nothing.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;

/**
 * 多图组件
 */
public class MultiImageGroup extends FrameLayout {

    /**
     * No children exist yet while a constructor runs, so init here takes the 15dp branch; the
     * first measure pass sets the real padding.
     */
    public MultiImageGroup(Context context) {
        super(context);
        init();
    }

    public MultiImageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiImageGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public MultiImageGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * One visible child gets 35dp of horizontal padding and any other count gets 15dp. The
     * existing top and bottom padding are kept. The count is read again on every measure pass.
     */
    private void init() {
        if (getVisibleChildCount() == 1) {
            final int paddingHorizontal = DensityUtil.dpToPx(getContext(), 35);
            setPadding(paddingHorizontal, getPaddingTop(), paddingHorizontal, getPaddingBottom());
        } else {
            final int paddingHorizontal = DensityUtil.dpToPx(getContext(), 15);
            setPadding(paddingHorizontal, getPaddingTop(), paddingHorizontal, getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This must come before the padding reads below, since a child's visibility may have
        // changed since the last pass, and the padding feeds straight into childWidth.
        init();
        final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 图片之间的间隙
        final int horSpace = DensityUtil.dpToPx(getContext(), 15);
        int childWidth = 0; // 每张图片的宽度
        int retWidth; // 返回的宽度
        int retHeight; // 返回的高度
        final int visibleChildCount = getVisibleChildCount();
        // Only counts 1 and 2 set childWidth. At 3 px per dp with a 1080px spec, one child gets
        // 1080 - 105 - 105 = 870, and two children get (1080 - 45 - 45 - 45) / 2 = 472 each after
        // integer division.
        switch (visibleChildCount) {
            case 1:
                childWidth = measureWidth - getPaddingLeft() - getPaddingRight();
                break;
            case 2:
                childWidth = (measureWidth - getPaddingLeft() - getPaddingRight() - horSpace) / 2;
                break;
        }

        // This is the height bound for the fit: the larger of the 275:187 height for childWidth
        // and the space the spec leaves inside the vertical padding. For 870 wide that is 870 ×
        // 187 / 275 = 591, which wins when the spec size is 0 or small.
        retHeight = (int) Math.max(childWidth * 187f / 275, measureHeight - getPaddingTop() - getPaddingBottom());

        // 测量图片宽高
        int[] dimension = DimensionUtils.fitSize(
                DensityUtil.dpToPx(getContext(), 275),
                DensityUtil.dpToPx(getContext(), 187),
                childWidth,
                retHeight
        );
        // fitSize returns the width at index 0 and the height at index 1. Every non-GONE child,
        // INVISIBLE ones included, is measured to exactly that size.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(dimension[0], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(dimension[1], MeasureSpec.EXACTLY));
            }
        }

        // The reported height is the fitted image height with no vertical padding added, capped by
        // the spec size only when that size is above 0.
        retHeight = (measureHeight > 0 ? Math.min(measureHeight, dimension[1]) : dimension[1]); // 如果外部已经指定了高度，取两者的最小值
        retWidth = measureWidth;
        setMeasuredDimension(retWidth, retHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Counts other than 1 or 2 match no case, so no child is laid out.
        final int visibleChildCount = getVisibleChildCount();
        final int contentWidth = right - left - getPaddingLeft() - getPaddingRight(); // 内容宽度
        final int contentHeight = bottom - top - getPaddingTop() - getPaddingBottom(); // 内容高度
        switch (visibleChildCount) {
            case 1: {
                int index = 0;
                while (index < getChildCount()) {
                    final View child = getChildAt(index);
                    if (child.getVisibility() == GONE) {
                        index++;
                        continue;
                    }

                    // 只有一个，需要水平和垂直居中
                    final int childLeft = contentWidth / 2 - child.getMeasuredWidth() / 2 + getPaddingLeft();
                    final int childRight = childLeft + child.getMeasuredWidth();

                    final int childTop = contentHeight / 2 - child.getMeasuredHeight() / 2 + getPaddingTop();
                    final int childBottom = childTop + child.getMeasuredHeight();
                    child.layout(childLeft, childTop, childRight, childBottom);

                    // 布局结束
                    break;
                }
                break;
            }
            case 2: {
                int preRight = 0;
                int preTop = 0;
                int index = 0;
                int childCount = 0;
                final int horSpace = DensityUtil.dpToPx(getContext(), 15);
                while (index < getChildCount() && childCount < visibleChildCount) {
                    final View child = getChildAt(index);
                    if (child.getVisibility() == GONE) {
                        index++;
                        continue;
                    }

                    // 布局图片
                    final int cWidth = child.getMeasuredWidth();
                    final int cHeight = child.getMeasuredHeight();
                    if (childCount == 0) { // 左边第一个
                        // Both children share one measured width, so cWidth * 2 + horSpace is the
                        // pair's width and this centres the pair. With 990px of content, 472px
                        // children and a 45px gap, (990 - 944 - 45) / 2 = 0, so the first child
                        // starts at the left padding.
                        final int childLeft = (contentWidth - cWidth * 2 - horSpace) / 2 + getPaddingLeft();
                        final int childRight = childLeft + cWidth;
                        final int childTop = contentHeight / 2 - cHeight / 2 + getPaddingTop();
                        final int childBottom = childTop + cHeight;
                        child.layout(childLeft, childTop, childRight, childBottom);
                        childCount++;

                        // 保存值
                        preRight = childRight;
                        preTop = childTop;
                    } else if (childCount == 1) { // 左边第二个
                        final int childLeft = preRight + horSpace;
                        final int childRight = childLeft + cWidth;
                        // The second child reuses the first child's top; their heights are equal,
                        // so both end up vertically centred.
                        final int childTop = preTop;
                        final int childBottom = childTop + cHeight;
                        child.layout(childLeft, childTop, childRight, childBottom);
                        childCount++;
                    }
                    index++;
                }
                break;
            }
        }
    }

    /**
     * 获取有效的子 View 数量
     */
    private int getVisibleChildCount() {
        // Only GONE is excluded, so INVISIBLE children still count and take a slot.
        int ret = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                ret++;
            }
        }

        return ret;
    }

}
