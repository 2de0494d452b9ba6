/*
 * Animates each view's translationX and translationY from a start toward one shared end
 * translation. By default, each view's start is the translation it had when setTargets was called,
 * stored by index. With setFixedStart, every view starts from the same given pair instead. The
 * spring value mixes start and end linearly in updateView.
 */
package com.liulishuo.lingodarwin.ui.animation;

import android.view.View;

public class TranslationAnim extends BaseSpringAnim {
    private float endX = 0.0f;
    private float endY = 0.0f;
    /**
     * Per-view start translations, filled by index in captureStartTranslations.
     */
    private float[] startTranslationXs;
    private float[] startTranslationYs;
    private float fixedStartX = 0.0f;
    private float fixedStartY = 0.0f;
    /**
     * When true, updateView uses fixedStartX and fixedStartY and ignores the captured arrays.
     */
    private boolean useFixedStart = false;

    @Override
    public BaseSpringAnim setTargets(View... targets) {
        // The base class stores the views first, because the capture reads mTargets.
        super.setTargets(targets);
        captureStartTranslations();
        return this;
    }

    private void captureStartTranslations() {
        int i;
        // The arrays are sized on the first call and reused after that, growing when more views are set.
        if (this.startTranslationXs == null || this.startTranslationXs.length < this.mTargets.size()) {
            this.startTranslationXs = new float[this.mTargets.size()];
        }
        if (this.startTranslationYs == null || this.startTranslationYs.length < this.mTargets.size()) {
            this.startTranslationYs = new float[this.mTargets.size()];
        }
        // Entries past the current target count may hold values from an earlier call; updateView
        // only reads indexes below mTargets.size().
        for (i = 0; i < this.mTargets.size(); i++) {
            this.startTranslationXs[i] = this.mTargets.get(i).getTranslationX();
            this.startTranslationYs[i] = this.mTargets.get(i).getTranslationY();
        }
    }

    @Override
    public void updateView(int index, View target, float value) {
        float f;
        if (this.useFixedStart) {
            // f is the weight of the start, so value 0 gives the start and 1 gives the end.
            f = 1.0f - value;
            target.setTranslationX((this.fixedStartX * f) + (this.endX * value));
            target.setTranslationY((f * this.fixedStartY) + (value * this.endY));
            return;
        }
        f = 1.0f - value;
        // Example: a start of 40 and an end of 0 at value 0.25 give 40*0.75 + 0*0.25 = 30.
        target.setTranslationX((this.startTranslationXs[index] * f) + (this.endX * value));
        target.setTranslationY((f * this.startTranslationYs[index]) + (value * this.endY));
    }

    /**
     * Creates the spring the base class needs; endX and endY stay 0 until setEndTranslation is
     * called.
     */
    public static TranslationAnim create(com.facebook.rebound.SpringSystem springSystem) {
        TranslationAnim anim = new TranslationAnim();
        anim.spring = springSystem.createSpring();
        return anim;
    }

    /**
     * Applies to every target at once, whatever translation each view had.
     */
    public TranslationAnim setFixedStart(float fixedStartX, float fixedStartY) {
        this.useFixedStart = true;
        this.fixedStartX = fixedStartX;
        this.fixedStartY = fixedStartY;
        return this;
    }

    public TranslationAnim setEndTranslation(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
        return this;
    }
}
