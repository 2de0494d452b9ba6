/*
 * Springs a view's x and y scale together, from the scale it has when given to target() to the
 * value passed to runTo. The fluent methods return the same builder, and they set targets, spring
 * settings and an end action before runTo starts the motion.
 */
package com.liulishuo.lingodarwin.ui.anim;

import android.view.View;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.animation.BaseSpringAnim;

/**
 * Springs a view's scale (x and y) from where it is to runTo's value, e.g. to 0 to shrink a card
 * away.
 */
public class AnimatorBuilder extends BaseSpringAnim {

    public static AnimatorBuilder create(SpringSystem springSystem) {
        AnimatorBuilder builder = new AnimatorBuilder();
        builder.spring = springSystem.createSpring();
        return builder;
    }

    @Override
    public AnimatorBuilder target(View target) {
        setTargets(target);
        // The start value is read from scaleX alone; updateView writes both axes, so a view whose
        // scaleY differs jumps to scaleX on the first frame.
        setCurrentValue(target.getScaleX());
        return this;
    }

    public AnimatorBuilder spring(int tension, int friction, double velocity) {
        setSpringConfig(tension, friction, velocity);
        return this;
    }

    @Override
    public AnimatorBuilder onEnd(Runnable runnable) {
        setEndAction(runnable);
        return this;
    }

    /**
     * Example: for a view at scale 1, runTo(0) shrinks it to nothing, then the onEnd runnable
     * runs.
     */
    public void runTo(double end) {
        animateTo(end);
    }

    @Override
    public void updateView(int index, View target, float value) {
        target.setScaleX(value);
        target.setScaleY(value);
    }
}
