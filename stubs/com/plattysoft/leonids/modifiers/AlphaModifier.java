// Stand-in for Leonids (com.plattysoft.leonids), not served: fades a particle from one alpha to another between two ages.
package com.plattysoft.leonids.modifiers;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.Particle;

public class AlphaModifier implements ParticleModifier {
    private final int initialValue;
    private final int finalValue;
    private final long startTime;
    private final long endTime;
    private final Interpolator interpolator;

    public AlphaModifier(int initialValue, int finalValue, long startMilis, long endMilis, Interpolator interpolator) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startTime = startMilis;
        this.endTime = endMilis;
        this.interpolator = interpolator;
    }

    public AlphaModifier(int initialValue, int finalValue, long startMilis, long endMilis) {
        this(initialValue, finalValue, startMilis, endMilis, new LinearInterpolator());
    }

    @Override
    public void apply(Particle particle, long miliseconds) {
        if (miliseconds < startTime) {
            particle.mAlpha = initialValue;
        } else if (miliseconds > endTime) {
            particle.mAlpha = finalValue;
        } else {
            float fraction = interpolator.getInterpolation((miliseconds - startTime) * 1f / (endTime - startTime));
            particle.mAlpha = (int) (initialValue + (finalValue - initialValue) * fraction);
        }
    }
}
