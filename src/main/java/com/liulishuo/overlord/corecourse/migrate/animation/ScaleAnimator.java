/*
 * Scales target views by the raw spring value, on both axes by default or only on Y after
 * enableScaleY. animateTo starts the spring at restThreshold, which defaults to 0, so a view grows
 * from nothing.
 */
package com.liulishuo.overlord.corecourse.migrate.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;

public class ScaleAnimator extends SpringViewAnimation {
    private boolean scaleXOnly = false;
    private boolean scaleYOnly = false;

    public static ScaleAnimator create(SpringSystem mSpringSystem) {
        ScaleAnimator view = new ScaleAnimator();
        view.spring = mSpringSystem.createSpring();
        view.delay = 0;
        return view;
    }

    public ScaleAnimator enableScaleY() {
        this.scaleYOnly = true;
        return this;
    }

    @Override
    public void applyProgress(int iterator, View view, float val) {
        // animateToEnd settles at scale 1.0, which is the view's natural size.
        if (scaleXOnly) {
            view.setScaleX(val);
        }
        else if (scaleYOnly) {
            view.setScaleY(val);
        }
        else {
            view.setScaleX(val);
            view.setScaleY(val);
        }
    }
}
