/*
 * Shows up to three picture children, loaded from paths collected in pictureTexts. addPicture only
 * stores paths. refreshPictures then picks which children are visible and loads images into them,
 * and the measure and layout passes size and place the visible ones. Zero or one path counts as a
 * single picture, shown centered. Two sit side by side, and three put two on top with one centered
 * below, spaced by a 15dp margin. Paths must be added before refreshPictures runs, and
 * onFinishInflate runs it once after inflation. Every child is cast to ImageView while images
 * load.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.app.AppLog;
import com.liulishuo.lingodarwin.center.image.ImageViewExt;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureGroupLayout extends FrameLayout {
    /**
     * Image paths in display order, at most three because addPicture refuses more. The literal
     * "empty" clears a child's image instead of loading one.
     */
    private List<String> pictureTexts;
    /**
     * 15dp in pixels: the gap between pictures in both directions. With three visible pictures it
     * is also taken out of the height before splitting it into two rows.
     */
    final int mMargin;

    /**
     * Every constructor repeats the same field setup before init, because init writes into
     * pictureTexts.
     */
    public PictureGroupLayout(Context context) {
        super(context);
        this.pictureTexts = new ArrayList(3);
        this.mMargin = DimensionUtils.dip2px(getContext(), 15.0f);
        init();
    }

    public PictureGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pictureTexts = new ArrayList(3);
        this.mMargin = DimensionUtils.dip2px(getContext(), 15.0f);
        init();
    }

    public PictureGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.pictureTexts = new ArrayList(3);
        this.mMargin = DimensionUtils.dip2px(getContext(), 15.0f);
        init();
    }

    @TargetApi(21)
    public PictureGroupLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.pictureTexts = new ArrayList(3);
        this.mMargin = DimensionUtils.dip2px(getContext(), 15.0f);
        init();
    }

    /**
     * Makes each non-gone child and each extra view fully transparent but leaves visibility alone,
     * so measuring and layout stay unchanged until animateViewsIn brings them back.
     */
    public void hideAllViews(View... exception) {
        View child;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.setAlpha(0.0f);
            }
        }
        if (exception != null) {
            for (View view : exception) {
                view.setAlpha(0.0f);
            }
        }
    }

    /**
     * In the layout editor's preview, three placeholders make refreshPictures show up to three
     * blank children.
     */
    private void init() {
        if (isInEditMode()) {
            this.pictureTexts.add("empty");
            this.pictureTexts.add("empty");
            this.pictureTexts.add("empty");
        }
    }

    /**
     * Starts the spring-in on each non-gone child and on each extra view, all driven by the same
     * SpringSystem.
     */
    public void animateViewsIn(SpringSystem etoSpringSystem, View... toView) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                animateViewIn(etoSpringSystem, child);
            }
        }
        if (toView != null) {
            for (View view : toView) {
                animateViewIn(etoSpringSystem, view);
            }
        }
    }

    /**
     * Two springs with identical settings both run toward 1 on the same view, one starting at 0.64
     * and one at 0. Gone views are skipped here, which also filters the extra views passed to
     * animateViewsIn.
     */
    private void animateViewIn(SpringSystem etoSpringSystem, View targetView) {
        if (targetView.getVisibility() != View.GONE) {
            SpringAnimatorFactory.create(etoSpringSystem).setTargets(targetView).setSpringConfig(500, 23, 0.0d).setCurrentValue(0.64f).animateTo(1.0d);
            SpringAnimator.create(etoSpringSystem).setTargets(targetView).setSpringConfig(500, 23, 0.0d).setCurrentValue(0.0f).animateTo(1.0d);
        }
    }

    /**
     * Duplicates are accepted. A fourth path is logged and dropped. Adding does not update the
     * views, so refreshPictures must be called afterwards.
     */
    public void addPicture(String s) {
        if (this.pictureTexts.size() >= 3) {
            AppLog.e("McqImageGroup", "Error, imageSize > = 3");
        } else {
            this.pictureTexts.add(s);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies whatever paths exist once the XML children are attached; in the editor these are
        // the placeholders.
        refreshPictures();
    }

    public void refreshPictures() {
        int i = 0;
        int lastIndex;
        // More than three children is not supported and throws before any view is touched.
        if (getChildCount() > 3) {
            throw new RuntimeException(String.format("mac pic counts must less %d ?", new Object[]{Integer.valueOf(3)}));
        }
        int childCount = getChildCount();
        int matchId;
        int j;
        // a single picture is shown in the last child only
        if (isSinglePicture() && childCount > 1) {
            lastIndex = childCount - 1;
            getChildAt(lastIndex).setVisibility(View.VISIBLE);
            for (matchId = 0; matchId < lastIndex; matchId++) {
                getChildAt(matchId).setVisibility(View.GONE);
            }
        } else {
            // Otherwise the first pictureTexts.size() children are shown and the rest hidden. For
            // example, two paths with three children show children 0 and 1 and hide child 2. With
            // zero paths and several children, the branch above still shows the last child, and
            // the loop below then leaves its image unchanged.
            for (j = childCount - 1; j >= 0; j--) {
                View v = getChildAt(j);
                if (j >= this.pictureTexts.size()) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
        j = 0;
        // Pairs children with paths in order, advancing the path index only on visible children.
        // With one path and three children, children 0 and 1 are gone, so path 0 reaches child 2.
        while (i < childCount && j < this.pictureTexts.size()) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (imageView.getVisibility() != View.GONE) {
                lastIndex = j + 1;
                String imgPath = this.pictureTexts.get(j);
                if (imgPath.equals("empty")) {
                    imageView.setImageDrawable(null);
                } else {
                    ImageViewExt.loadImgFromLocal(imageView, imgPath);
                }
                j = lastIndex;
            }
            i++;
        }
        // Child sizes depend on the visible count, so a new measure and layout pass is needed.
        requestLayout();
    }

    /**
     * Sizes every visible child the same. The visible count picks a target box, and
     * DimensionUtils.fitSize turns the reference size (220x150dp for a single picture, 165x112.5dp
     * otherwise) and that box into the child size. For example, width 1000px with two visible
     * gives a 400px-wide box at full height. With three visible the box is 400px wide and (height
     * - margin) / 2 high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child;
        int childCount = getChildCount();
        boolean singlePicture = isSinglePicture();
        int realScreenW = DimensionUtils.dip2px(getContext(), singlePicture ? 220.0f : 165.0f);
        int realScreenH = DimensionUtils.dip2px(getContext(), singlePicture ? 150.0f : 112.5f);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        // An unspecified height counts as unbounded, so the final min reports the content height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = Integer.MAX_VALUE;
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        int targetW = 0;
        int visibleCount = getVisibleCount();
        switch (visibleCount) {
            case 0:
                targetW = 0;
                break;
            case 1:
                targetW = (int) (((float) width) * 0.65f);
                break;
            case 2:
            case 3:
                targetW = (int) (((float) width) * 0.4f);
                break;
        }
        int targetH = 0;
        switch (visibleCount) {
            case 0:
                targetH = 0;
                break;
            case 1:
                targetH = height;
                break;
            case 2:
                targetH = height;
                break;
            case 3:
                targetH = (height - this.mMargin) / 2;
                break;
        }
        int[] targetSize = DimensionUtils.fitSize(realScreenW, realScreenH, targetW, targetH);
        for (targetW = 0; targetW < childCount; targetW++) {
            child = getChildAt(targetW);
            if (child.getVisibility() != View.GONE) {
                // 1073741824 is MeasureSpec.EXACTLY, so each child gets exactly the fitted size.
                child.measure(MeasureSpec.makeMeasureSpec(targetSize[0], 1073741824), MeasureSpec.makeMeasureSpec(targetSize[1], 1073741824));
            }
        }
        int measuredHeight;
        // Three pictures take two rows plus the margin; otherwise one row. The width always takes
        // the full spec size, and the height is capped at the available height.
        if (visibleCount == 3) {
            measuredHeight = targetSize[1] * 2 + this.mMargin;
        } else {
            measuredHeight = targetSize[1];
        }
        setMeasuredDimension(width, height > measuredHeight ? measuredHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int i = 0;
        // Children are positioned only when this view's bounds changed.
        if (changed) {
            int count = getChildCount();
            int width = (r - l) - (getPaddingLeft() + getPaddingRight());
            int height = (b - t) - (getPaddingTop() + getPaddingBottom());
            View child;
            int left;
            int right;
            int heightTemp;
            // A single picture is centered both ways inside the padding.
            if (isSinglePicture()) {
                while (i < count) {
                    child = getChildAt(i);
                    if (child.getVisibility() != View.GONE) {
                        left = ((width / 2) - (child.getMeasuredWidth() / 2)) + getPaddingLeft();
                        right = child.getMeasuredWidth() + left;
                        heightTemp = ((height / 2) - (child.getMeasuredHeight() / 2)) + getPaddingTop();
                        child.layout(left, heightTemp, right, child.getMeasuredHeight() + heightTemp);
                    }
                    i++;
                }
                return;
            }
            int visibleCount = getVisibleCount();
            // index counts visible children only, so gone children take no slot.
            int index = 1;
            right = 0;
            heightTemp = 0;
            // first two pictures side by side, a third one centered below them
            while (i < count) {
                child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    switch (index) {
                        case 1:
                            // Total block height, used to center the rows vertically: one row for
                            // two pictures, two rows plus the margin for three.
                            if (visibleCount == 2) {
                                heightTemp = child.getMeasuredHeight();
                            } else {
                                heightTemp = (child.getMeasuredHeight() * 2) + this.mMargin;
                            }
                            // The first picture ends half a margin left of center. For example,
                            // width 600, child width 240 and margin 30 give left 45 and right 285,
                            // and the second picture then starts at 315.
                            left = ((width / 2) - child.getMeasuredWidth()) - (this.mMargin / 2);
                            left += getPaddingLeft();
                            right = child.getMeasuredWidth() + left;
                            heightTemp = ((height / 2) - (heightTemp / 2)) + getPaddingTop();
                            child.layout(left, heightTemp, right, child.getMeasuredHeight() + heightTemp);
                            index++;
                            break;
                        case 2:
                            // The second picture starts one margin right of the first and shares
                            // its top.
                            left = this.mMargin + right;
                            child.layout(left, heightTemp, child.getMeasuredWidth() + left, child.getMeasuredHeight() + heightTemp);
                            index++;
                            break;
                        case 3:
                            left = ((width / 2) - (child.getMeasuredWidth() / 2)) + getPaddingLeft();
                            right = child.getMeasuredWidth() + left;
                            // The third picture goes one row plus a margin below the first row's
                            // top, centered horizontally.
                            heightTemp += child.getMeasuredHeight() + this.mMargin;
                            child.layout(left, heightTemp, right, child.getMeasuredHeight() + heightTemp);
                            index++;
                            break;
                        default:
                            break;
                    }
                }
                i++;
            }
        }
    }

    /**
     * Zero or one path counts as single. This selects the centered layout, the last-child display
     * and the larger reference size.
     */
    public boolean isSinglePicture() {
        return this.pictureTexts.size() <= 1;
    }

    /**
     * Counts children that are not gone; invisible children are counted too.
     */
    private int getVisibleCount() {
        int childCount = getChildCount();
        int visibleCount = 0;
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                visibleCount++;
            }
        }
        return visibleCount;
    }
}
