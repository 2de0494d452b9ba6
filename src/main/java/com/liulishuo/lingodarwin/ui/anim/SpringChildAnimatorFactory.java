package com.liulishuo.lingodarwin.ui.anim;

import android.view.View;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.animation.BaseSpringAnim;

/**
 * Tilts the targets by the spring's value, in radians (e.g. from(0.08f).animateTo(0) wobbles a
 * view about its centre and brings it back upright).
 */
public class SpringChildAnimatorFactory extends BaseSpringAnim {

    public static SpringChildAnimatorFactory create(SpringSystem springSystem) {
        SpringChildAnimatorFactory anim = new SpringChildAnimatorFactory();
        anim.spring = springSystem.createSpring();
        return anim;
    }

    @Override
    public void updateView(int index, View target, float value) {
        target.setRotation((float) Math.toDegrees(value));
    }
}
