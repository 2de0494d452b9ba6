/*
 * Hides particles while they pass over a given view. The view's rectangle is fixed when the
 * modifier is built. On each apply call, a particle whose current point lies inside it gets alpha
 * 0, and any other particle gets 255.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.graphics.Rect;
import android.view.View;

import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

public class MaskModifier implements com.plattysoft.leonids.modifiers.ParticleModifier {
    private Rect maskRect;

    public MaskModifier(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Window coordinates are read once here, so later moves or resizes of the view are not
        // tracked.
        maskRect = new Rect(location[0], location[1],
                                    location[0] + view.getWidth(), location[1] +
                                                                           view.getHeight());
    }

    @Override
    public void apply(com.plattysoft.leonids.Particle particle, long miliseconds) {
        // Particle coordinates are truncated to int before the containment test.
        if (maskRect.contains((int) particle.mCurrentX, (int) particle.mCurrentY)) {
            if (AppConfig.isDebug()) {
                CoreCourseLogger.logInfo("MaskModifier", "%s, contains (%s, %s)", maskRect.toString
                            (), particle.mCurrentX, particle.mCurrentY);
            }

            particle.mAlpha = 0;
        } else {

            if (AppConfig.isDebug()) {
                CoreCourseLogger.logInfo("MaskModifier", "%s, not contain (%s, %s)",
                         maskRect.toString(), particle.mCurrentX, particle.mCurrentY);
            }

            particle.mAlpha = 255;
        }
    }
}
