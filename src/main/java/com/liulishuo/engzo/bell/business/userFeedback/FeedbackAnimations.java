/*
 * Builds a cubic Bezier interpolator whose two control points both sit at (0.25, 0.1).
 */
package com.liulishuo.engzo.bell.business.userFeedback;

import android.view.animation.PathInterpolator;

public final class FeedbackAnimations {
    public static final PathInterpolator createFeedbackInterpolator() {
        return new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
    }
}
