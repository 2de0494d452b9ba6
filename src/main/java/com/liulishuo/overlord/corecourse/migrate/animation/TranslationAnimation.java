/*
 * Moves the targets' translation properties from a start to the values set by setTo, interpolating
 * linearly on the spring value. The start is either one shared point from setFrom or each view's
 * own translation captured when targets are set. Captured starts are indexed to match the target
 * list.
 */
package com.liulishuo.overlord.corecourse.migrate.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;

public class TranslationAnimation extends SpringViewAnimation {
    private float fromX = 0;
    private float fromY = 0;
    private float toX = 0;
    private float toY = 0;
    private boolean useFrom = false;
    private float[] startTranslationX;
    private float[] startTranslationY;

    @Override
    public SpringViewAnimation setTargets(View... mTargets) {
        super.setTargets(mTargets);
        captureStartTranslations();
        return this;
    }

    /**
     * The arrays are reused when already large enough and reallocated only when the target count
     * grows.
     */
    private void captureStartTranslations() {
        if (startTranslationX == null || startTranslationX.length < mTargets.size()) {
            startTranslationX = new float[mTargets.size()];
        }
        if (startTranslationY == null || startTranslationY.length < mTargets.size()) {
            startTranslationY = new float[mTargets.size()];
        }
        for (int i = 0; i < mTargets.size(); i++) {
            startTranslationX[i] = mTargets.get(i).getTranslationX();
            startTranslationY[i] = mTargets.get(i).getTranslationY();
        }
    }

    @Override
    public void applyProgress(int index, View view, float val) {
        if (useFrom) {
            // With a shared start, going from 0 to 100 at value 0.25 gives 25.
            view.setTranslationX(fromX * (1 - val) + toX * val);
            view.setTranslationY(fromY * (1 - val) + toY * val);
        }
        else {
            // Targets set through the list overload skip the capture in setTargets, so the capture
            // happens here on the first frame instead.
            if (startTranslationX == null || startTranslationY == null) {
                captureStartTranslations();
            }
            // With a per-view start, a captured 40 moving toward 100 gives 70 at value 0.5.
            view.setTranslationX(startTranslationX[index] * (1 - val) + toX * val);
            view.setTranslationY(startTranslationY[index] * (1 - val) + toY * val);
        }
    }

    public static TranslationAnimation create(SpringSystem mSpringSystem) {
        TranslationAnimation animation = new TranslationAnimation();
        animation.spring = mSpringSystem.createSpring();

        return animation;
    }

    public TranslationAnimation setFrom(float fromX, float fromY) {
        this.useFrom = true;
        this.fromX = fromX;
        this.fromY = fromY;
        return this;
    }

    public TranslationAnimation setTo(float toX, float toY) {
        this.toX = toX;
        this.toY = toY;
        return this;
    }
}
