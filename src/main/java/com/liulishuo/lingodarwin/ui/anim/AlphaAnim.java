/*
 * Fades views: the spring's value for each frame is written as the target's alpha, so a spring run
 * from 0 to 1 shows a view fully.
 */
package com.liulishuo.lingodarwin.ui.anim;

import android.view.View;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.animation.BaseSpringAnim;

/**
 * Springs the targets' alpha to the spring's value (e.g. setCurrentValue(0).animateTo(1)).
 */
public class AlphaAnim extends BaseSpringAnim {

    public static AlphaAnim with(SpringSystem springSystem) {
        AlphaAnim anim = new AlphaAnim();
        // with() is the only place here that gives the instance its spring, taken from the given
        // system.
        anim.spring = springSystem.createSpring();
        return anim;
    }

    @Override
    public void updateView(int index, View target, float value) {
        // A spring can overshoot its end value, so alpha may briefly pass the target before it
        // settles.
        target.setAlpha(value);
    }
}
