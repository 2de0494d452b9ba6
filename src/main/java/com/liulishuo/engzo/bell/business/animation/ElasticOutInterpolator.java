/*
 * Supplies an Android interpolator that springs past 1 and decays onto it, where period sets the
 * oscillation length in input units.
 */
package com.liulishuo.engzo.bell.business.animation;

import android.view.animation.Interpolator;

public final class ElasticOutInterpolator implements Interpolator {
    private final float period;

    public ElasticOutInterpolator(float period) {
        this.period = period;
    }

    // Exponentially damped sine wave that overshoots and settles at 1.
    @Override // android.view.animation.Interpolator
    public float getInterpolation(float input) {
        // The quarter-period phase shift makes input 0 give sin(-π/2)+1 = 0, and at input 1 the
        // 2^-10 factor keeps the output within about 0.001 of 1.
        return (float) (Math.pow(2.0d, -10 * input) * Math.sin(((input - (this.period / 4)) * 6.283185307179586d) / this.period) + 1);
    }
}
