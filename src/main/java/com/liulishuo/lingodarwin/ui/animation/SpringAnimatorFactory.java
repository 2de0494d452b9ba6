/*
 * Spring animator that applies each spring value as the view's scale, on both axes by default;
 * create attaches a fresh spring with no delay.
 */
package com.liulishuo.lingodarwin.ui.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;

public class SpringAnimatorFactory extends BaseSpringAnim {

    private boolean scalesX = false;
    private boolean scalesY = false;
    private boolean pivotCenter = false;

    public static SpringAnimatorFactory create(SpringSystem springSystem) {
        SpringAnimatorFactory springAnimator = new SpringAnimatorFactory();
        springAnimator.spring = springSystem.createSpring();
        springAnimator.delay = 0;
        return springAnimator;
    }

    /**
     * Switches the animator to scale Y alone, leaving scaleX untouched; scaleUpFromBottom uses it
     * to grow a view in height only.
     */
    public SpringAnimatorFactory pivotCenterOn() {
        scalesY = true;
        return this;
    }

    @Override
    public void updateView(int index, View view, float newValue) {
        if (pivotCenter) {
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight() / 2);
        }
        // With value 0.8, scaleX and scaleY both become 0.8, or only scaleY after pivotCenterOn.
        if (scalesX) {
            view.setScaleX(newValue);
        } else if (scalesY) {
            view.setScaleY(newValue);
        } else {
            view.setScaleX(newValue);
            view.setScaleY(newValue);
        }
    }
}
