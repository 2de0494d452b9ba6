/*
 * Draws a row of filled white dots and pulses them one after another, for use as a pull-to-refresh
 * header or footer in SmartRefreshLayout. The constructor reads dot size, spacing, count and pulse
 * duration from XML attributes and builds one Paint per dot at the dim alpha 76. onDraw lays the
 * dots out centred in the view. A lazily built ValueAnimator rewrites the alphas of the active dot
 * and the dot before it, then asks for a redraw. Of the refresh callbacks, only onStartAnimator
 * starts the pulse and onFinish stops it; detaching from the window stops it too.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CircleLoadingView extends View implements RefreshFooter, RefreshHeader {
    private float centerOffset;
    /**
     * One Paint per dot, indexed left to right; the animator changes their alpha and onDraw reads
     * it, so the array length must stay equal to circleCount.
     */
    private Paint[] circlePaints;
    private float circleRadius;
    private float circleSpacing;
    private int circleCount;
    /**
     * Index of the dot currently brightening; it advances by one on each animator repeat and wraps
     * to 0 after the last dot.
     */
    private int activeIndex = 0;
    private float mX;
    private float mY;
    private Animator mAnimator;
    private int animDuration;
    private float mTranslateX;

    @Override
    public void setPrimaryColors(int... iArr) {
    }

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, RoadmapResources.RoadmapStyleable.CircleLoadingView);
        circleRadius = a.getDimension(RoadmapResources.RoadmapStyleable.CircleLoadingView_circleRadius, DensityUtil.dip2px(context, 5.0f));
        circleSpacing = a.getDimension(RoadmapResources.RoadmapStyleable.CircleLoadingView_circleSpacing, DensityUtil.dip2px(context, 10.0f));
        circleCount = a.getInt(RoadmapResources.RoadmapStyleable.CircleLoadingView_circleCount, 3);
        animDuration = a.getInt(RoadmapResources.RoadmapStyleable.CircleLoadingView_animDuration, 150);
        a.recycle();
        circlePaints = new Paint[circleCount];
        for (int i = 0; i < circleCount; i++) {
            Paint dotPaint = new Paint();
            dotPaint.setColor(-1);
            dotPaint.setAlpha(76);
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setAntiAlias(true);
            circlePaints[i] = dotPaint;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An even count has no middle dot, so the row is shifted left by half a dot pitch (radius
        // plus half the spacing) to stay centred.
        centerOffset = circleCount % 2 == 0 ? circleRadius + circleSpacing / 2 : 0;
        // Integer division in (circleCount - 1) / 2 pairs with the offset: with 3 dots mX is one
        // pitch (2r + s) left of centre, so the middle dot sits at width/2; with 4 dots it is also
        // 1, so mX = width/2 - r - s/2 - (2r + s) and the last dot lands at width/2 + 3r + 1.5s,
        // mirroring the first.
        mX = getWidth() / 2 - centerOffset - (circleCount - 1) / 2 * (circleRadius * 2 + circleSpacing);
        mY = getHeight() / 2;
        for (int i = 0; i < circleCount; i++) {
            canvas.save();
            mTranslateX = mX + circleRadius * 2 * i + circleSpacing * i;
            canvas.translate(mTranslateX, mY);
            canvas.drawCircle(0, 0, circleRadius, circlePaints[i]);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void startAnimation() {
        // The animator is built on the first start and then reused, so its listeners keep mutating
        // the same circlePaints array.
        if (mAnimator == null) {
            initAnimator();
        }
        if (mAnimator == null) {
            return;
        }
        // A running animator is left alone, so repeated refresh callbacks do not restart the pulse
        // from its beginning.
        if (isStarted()) {
            return;
        }
        mAnimator.start();
    }

    /**
     * Cancelling leaves activeIndex and the dots' alphas as they were; the next start pulses that
     * same dot again, beginning at alpha 76.
     */
    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private boolean isStarted() {
        return (mAnimator != null) && mAnimator.isStarted();
    }

    private void initAnimator() {
        // Goes from the dots' resting alpha 76 up to full 255 over animDuration ms and restarts
        // forever, so each cycle brightens one dot.
        ValueAnimator animatorInternal = ValueAnimator.ofInt(76, 255);
        animatorInternal.setRepeatMode(ValueAnimator.RESTART);
        animatorInternal.setRepeatCount(ValueAnimator.INFINITE);
        animatorInternal.setDuration(animDuration);
        animatorInternal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Pre track
                int preTrack = (activeIndex > 0 ? activeIndex : circlePaints.length) - 1;
                // The previous dot fades the opposite way, 255 + 76 - value, going from 255 at
                // value 76 down to 76 at value 255, so brightness passes from one dot to the next.
                circlePaints[preTrack].setAlpha(255 - value + 76);
                // Active track
                circlePaints[activeIndex].setAlpha(value);
                postInvalidate();
            }
        });
        animatorInternal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Runs at each repeat boundary, so the next cycle brightens the following dot
                // while the dot just finished fades as preTrack.
                activeIndex++;
                if (activeIndex >= circlePaints.length) {
                    activeIndex = 0;
                }
            }
        });
        mAnimator = animatorInternal;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops the pulse when refreshing or loading ends, and returns 0 as the delay value.
        stopAnimation();
        return 0;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // The pulse starts only here, when the layout begins its refresh or load animation; the
        // pulling and releasing callbacks below leave the dots unchanged.
        startAnimation();

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onPullingUp(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onPullReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

}
