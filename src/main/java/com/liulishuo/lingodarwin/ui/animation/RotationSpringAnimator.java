/*
 * Spring animator that writes each new spring value straight to the view's rotation in degrees
 * through setRotation; create attaches a new spring from the given system and sets the delay to 0.
 */
package com.liulishuo.lingodarwin.ui.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;

public class RotationSpringAnimator extends BaseSpringAnim {
    private boolean rotatesX = false;
    private boolean rotatesY = false;

    @Override
    public BaseSpringAnim setSpringConfig(int tension, int friction, double delay) {
        return super.setSpringConfig(tension, friction, delay);
    }

    public static RotationSpringAnimator create(SpringSystem springSystem) {
        RotationSpringAnimator springAnimator = new RotationSpringAnimator();
        springAnimator.spring = springSystem.createSpring();
        springAnimator.delay = 0;
        return springAnimator;
    }

    /**
     * AnimHelper.rotate starts the spring at the present rotation plus an angle and aims it back,
     * so these updates return the view to where it began.
     */
    @Override
    public void updateView(int index, View view, float newValue) {
        if (rotatesX) {
            view.setRotationX(newValue);
        } else if (rotatesY) {
            view.setRotationY(newValue);
        } else {
            view.setRotation(newValue);
        }
    }
}
