/*
 * Makes a leonids particle fully transparent while its current position, truncated to whole
 * pixels, lies inside the window-space rectangle of the given view, and fully opaque everywhere
 * else.
 */
package com.liulishuo.lingodarwin.exercise.sequence.view;

import android.graphics.Rect;
import android.view.View;

public class RectParticleModifier implements com.plattysoft.leonids.modifiers.ParticleModifier {

    private Rect bounds;

    public RectParticleModifier(View view) {
        int[] location = new int[2]; // location is relative to window!
        view.getLocationInWindow(location);
        // The rectangle is captured once, from the view's position and size at construction, and
        // is not updated if the view later moves or resizes.
        bounds = new Rect(location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    @Override
    public void apply(com.plattysoft.leonids.Particle particle, long millis) {
        int posX = (int) particle.mCurrentX;
        int posY = (int) particle.mCurrentY;
        if (bounds.contains(posX, posY)) {
            particle.mAlpha = 0;
        } else {
            particle.mAlpha = 255;
        }
    }

}
