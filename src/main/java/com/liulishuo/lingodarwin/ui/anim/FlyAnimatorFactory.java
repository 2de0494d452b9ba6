package com.liulishuo.lingodarwin.ui.anim;

import android.view.View;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.animation.BaseSpringAnim;

/**
 * Moves the targets down by distanceY pixels while turning them by rotation degrees, as the
 * spring goes from 0 to 1 (e.g. animateTo(1.0)).
 */
public class FlyAnimatorFactory extends BaseSpringAnim {

    private int distanceY;
    private int rotation;

    public static FlyAnimatorFactory create(SpringSystem springSystem) {
        FlyAnimatorFactory anim = new FlyAnimatorFactory();
        anim.spring = springSystem.createSpring();
        return anim;
    }

    public FlyAnimatorFactory distanceY(int distanceY) {
        this.distanceY = distanceY;
        return this;
    }

    public FlyAnimatorFactory rotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    @Override
    public void updateView(int index, View target, float value) {
        target.setTranslationY(distanceY * value);
        target.setRotation(rotation * value);
    }
}
