/*
 * Spring animator that applies each spring value as the view's alpha, so 0 is transparent and 1
 * opaque; create and its alias of attach a fresh spring from the given system.
 */
package com.liulishuo.lingodarwin.ui.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;

public class SpringAnimator extends BaseSpringAnim {

    public static SpringAnimator create(SpringSystem springSystem) {
        SpringAnimator springAnimator = new SpringAnimator();
        springAnimator.spring = springSystem.createSpring();

        return springAnimator;
    }

    /** Same as {@link #create(SpringSystem)}. */
    public static SpringAnimator of(SpringSystem springSystem) {
        return create(springSystem);
    }

    @Override
    public void updateView(int index, View view, float newValue) {
        view.setAlpha(newValue);
    }
}
