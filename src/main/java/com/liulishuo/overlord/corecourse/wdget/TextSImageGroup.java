/*
 * Lays out up to three image children: one large and centred, two side by side, or three arranged
 * as two on top and one centred below. addImage queues up to three sources, and updateLayout uses
 * that count to set child visibility, loads the sources into the visible children in order, sets
 * the side padding and requests layout. onMeasure scales a design slot size into the space
 * available per slot through DimensionUtils.scaleToFit and gives every visible child that exact
 * size. onLayout then places the children slot by slot. hideViews and animateViews first zero the
 * alpha of visible children plus any extra views, then spring their scale and alpha up to 1.
 * onFinishInflate runs updateLayout once with whatever sources exist at that point, so call
 * updateLayout again after adding images.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.util.BitmapUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.util.ArrayList;
import java.util.List;

public class TextSImageGroup extends FrameLayout {
    /**
     * Gap between images, both horizontally and between rows (15dp).
     */
    final int mMargin = DensityUtil.dp2px(getContext(), 15f);
    /**
     * Queued image sources, at most three. Their count, not the number of children, decides
     * between single and multi mode.
     */
    private List<String> imageUrls = new ArrayList<>(3);
    /**
     * Written by updateLayout (78dp in single mode, 15dp otherwise) and read by onMeasure, so
     * updateLayout must run before measuring.
     */
    private int sidePadding;

    public TextSImageGroup(Context context) {
        super(context);
        init();
    }

    public TextSImageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextSImageGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextSImageGroup(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Zeroes alpha so that animateViews can fade views in from nothing. The cast requires every
     * visible child to be an ImageView. Scale is not touched here.
     */
    public void hideViews(View... views) {
        View v;
        for (int i = 0; i < getChildCount(); i++) {
            v = getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                ((ImageView) v).setAlpha(0);
            }
        }
        if (views != null) {
            for (View itemView : views) {
                itemView.setAlpha(0);
            }
        }
    }

    /**
     * In the layout editor, two placeholder sources give a two-image preview; updateLayout maps
     * "empty" to a bundled drawable.
     */
    private void init() {
        if (isInEditMode()) {
            imageUrls.add("empty");
            imageUrls.add("empty");

        }
    }

    /**
     * 动画显示控件
     */
    public void animateViews(SpringSystem spring, View... views) {
        // Children and extra views both go through animateView, which skips any GONE view.
        View view;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                animateView(spring, view);
            }
        }
        if (views != null) {
            for (View itemView : views) {
                animateView(spring, itemView);
            }
        }
    }

    private void animateView(SpringSystem spring, View v) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        // Scale and alpha each spring to 1 with the same start parameters. Scale comes to rest at
        // a threshold of 0.64, and alpha at 0.
        ScaleAnimator
                .create(spring)
                .setTargets(v)
                .startSpring(500, 23, 0.)
                .setRestThreshold(0.64f)
                .animateTo(1d);
        AlphaAnimator.create(spring)
                .setTargets(v)
                .startSpring(500, 23, 0.)
                .setRestThreshold(0)
                .animateTo(1d);
    }

    /**
     * A fourth source is dropped with a warning. Adding a source does not relayout by itself; call
     * updateLayout afterwards.
     */
    public void addImage(String resource) {
        if (imageUrls.size() >= 3) {
            CoreCourseLogger.logWarn(this, "Error, imageSize > = %d", 3);
            return;
        }
        imageUrls.add(resource);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateLayout();
    }


    public void updateLayout() {
        //检查子视图数量
        if (getChildCount() > 3) {
            throw new RuntimeException(
                    String.format("mac pic counts must less %d ?", 3));
        }
        int count = getChildCount();
        //调整隐藏
        if (isSingleImage() && count > 1) {
            //单图越过了其他图片
            getChildAt(count - 1).setVisibility(View.VISIBLE);
            for (int i = 0; i < count - 1; i++) {
                getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            //重置
            for (int i = count - 1; i >= 0; i--) {
                View view = getChildAt(i);
                if (i >= imageUrls.size()) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
        // 加载图片
        for (int i = 0, index = 0; i < count && index < imageUrls.size(); i++) {
            ImageView picture = ((ImageView) getChildAt(i));
            if (picture.getVisibility() == GONE) {
                continue;
            }
            String url = imageUrls.get(index++);
            if (url.equals("empty")) {
                picture.setImageResource(CourseResources.DrawableRes2.test_matching);
            } else {
                picture.setImageBitmap(BitmapUtil.decodeBitmap(getContext(), url));
            }
        }
        //调整padding
        if (isSingleImage()) {
            sidePadding = DensityUtil.dp2px(getContext(), 78f);
        } else {
            sidePadding = DensityUtil.dp2px(getContext(), 15f);
        }
        // The padding changes before requestLayout so that the next measure pass sees the new
        // sidePadding.
        setPadding(sidePadding, 0, sidePadding, 0);
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        View child;
        boolean singleImage = isSingleImage();
        // Design slot size in dp: 220x150 for a single image and 165x112.5 for several. Only its
        // proportions matter once it is scaled below.
        float design_width = singleImage ? 220f : 165f;
        float design_height = singleImage ? 150f : 112.5f;

        int slot_width = DensityUtil.dp2px(getContext(), design_width);
        int slot_height = DensityUtil.dp2px(getContext(), design_height);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int slot_paras = 0;
        int single_width = 0;

        // The slot count comes from child visibility, not from the number of sources. With no
        // visible child, slot_paras stays 0.
        int imageSlots = getVisibleCount();

        // 根据等分尺寸、视图尺寸和slot等分规划区域
        switch (imageSlots) {
            // One slot takes the whole padded width. With two or three, for example, a width of
            // 1080 with 45px padding and margin gives (1080 - 90 - 45) / 2 = 472 per slot.
            case 1:
                single_width = width - (sidePadding * 2);
                slot_paras = single_width;
                break;
            case 2:
            case 3:
                // 减掉两侧的距离 减掉中间的部分距离
                single_width = (width - sidePadding * 2 - mMargin) / 2;
                slot_paras = single_width;
                break;
        }

        // 综合尺寸
        int[] xy = DimensionUtils.scaleToFit(
                slot_width, slot_height, slot_paras, imageSlots == 1 || imageSlots == 2
                        ? height : imageSlots == 3 ? (height - mMargin) / 2 : 0);

        int suggestWidth, suggestHeight;
        // 生成模组并决策建议高值
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            suggestWidth = xy[0];
            suggestHeight = xy[1];
            child.measure(
                    MeasureSpec.makeMeasureSpec(suggestWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(suggestHeight, MeasureSpec.EXACTLY));
        }

        int measureTargetHeight = xy[1];
        if (imageSlots == 3) {
            // Three slots stack two rows with the margin between them.
            measureTargetHeight = xy[1] * 2 + mMargin;
        }

        // Width is the spec size whatever its mode; height is capped at the content height.
        setMeasuredDimension(width, height > measureTargetHeight ? measureTargetHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are positioned only when the bounds change, so a layout pass with the same
        // bounds keeps the previous placement.
        if (!changed) {
            return;
        }

        int count = getChildCount();

        View child;

        int childAreaWidth = right - left - getPaddingLeft() - getPaddingRight();
        int childAreaHeight = bottom - top - getPaddingTop() - getPaddingBottom();

        // In single mode every visible child is centred within the padded area.
        if (isSingleImage()) {
            for (int i = 0; i < count; i++) {
                child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    child.layout(childAreaWidth / 2 - child.getMeasuredWidth() / 2 + getPaddingLeft()
                            , childAreaHeight / 2 - child.getMeasuredHeight() / 2 + getPaddingTop()
                            , child.getMeasuredWidth() + childAreaWidth / 2 - child.getMeasuredWidth() / 2 + getPaddingLeft()
                            , child.getMeasuredHeight() + childAreaHeight / 2 - child.getMeasuredHeight() / 2 + getPaddingTop());
                }
            }
            return;
        }

        int imageSlots = getVisibleCount();
        int slot = 1;

        int lastR = 0, lastT = 0;

        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (slot == 1) {
                // The top is chosen to centre the whole block vertically: one row when there are
                // two slots, two rows plus the margin otherwise.
                int container_bottom = (imageSlots == 2 ?
                        child.getMeasuredHeight() : (child.getMeasuredHeight() * 2 + mMargin));
                // The first image ends half a margin left of centre. For example, an area width of
                // 990, a child width of 472, a margin of 45 and a left padding of 45 give 495 -
                // 472 - 22 + 45 = 46.
                int l = childAreaWidth / 2 - child.getMeasuredWidth() - (mMargin / 2) + getPaddingLeft();
                lastR = l + child.getMeasuredWidth();
                lastT = childAreaHeight / 2 - container_bottom / 2 + getPaddingTop();
                child.layout(l
                        , lastT
                        , lastR
                        , child.getMeasuredHeight() + lastT);
                slot++;
            } else if (slot == 2) {
                // The second image sits one margin to the right of the first, with the same top.
                child.layout(lastR + mMargin
                        , lastT
                        , lastR + mMargin + child.getMeasuredWidth()
                        , lastT + child.getMeasuredHeight());
                slot++;
            } else if (slot == 3) {
                // The third image is centred horizontally on a second row, one child height plus
                // the margin below the first row.
                child.layout(childAreaWidth / 2 - child.getMeasuredWidth() / 2 + getPaddingLeft()
                        , lastT + child.getMeasuredHeight() + mMargin
                        , child.getMeasuredWidth() + (childAreaWidth / 2 - child.getMeasuredWidth() / 2 + getPaddingLeft())
                        , child.getMeasuredHeight() + (lastT + child.getMeasuredHeight() + mMargin));
                slot++;
            }
        }
    }

    /**
     * Zero or one queued source counts as single mode.
     */
    public boolean isSingleImage() {
        return imageUrls.size() <= 1;
    }

    /**
     * Counts the children that are not GONE, which is the slot count used by measuring and layout.
     */
    private int getVisibleCount() {
        int count = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                count++;
            }
        }
        return count;
    }
}
