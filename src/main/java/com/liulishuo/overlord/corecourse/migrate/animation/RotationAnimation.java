/*
 * Rotates target views by the raw spring value in degrees, around the Z axis by default or around
 * the Y axis after enableRotationY. The delay is zeroed at creation, so the end value is posted at
 * once.
 */
package com.liulishuo.overlord.corecourse.migrate.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;

public class RotationAnimation extends SpringViewAnimation {
    private boolean rotateX = false;
    private boolean rotateY = false;

    @Override
    public SpringViewAnimation startSpring(int tension, int firction, double velocity) {
        return super.startSpring(tension, firction, velocity);
    }

    public static RotationAnimation create(SpringSystem mSpringSystem) {
        RotationAnimation view = new RotationAnimation();
        view.spring = mSpringSystem.createSpring();
        view.delay = 0;
        return view;
    }

    public RotationAnimation enableRotationY() {
        rotateY = true;
        return this;
    }

    @Override
    public void applyProgress(int iterator, View view, float val) {
        // The value is used directly as degrees, so animateTo(90) turns the view toward 90
        // degrees, starting from restThreshold.
        if (rotateX) {
            view.setRotationX(val);
        }
        else if (rotateY) {
            view.setRotationY(val);
        }
        else {
            view.setRotation(val);
        }
    }
}
