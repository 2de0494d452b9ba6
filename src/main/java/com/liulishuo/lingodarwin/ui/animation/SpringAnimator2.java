/*
 * Moves views in a straight line between a start position and a target position, where spring
 * value 0 puts them at the start and 1 at the target. setTargets reads the first view's current X
 * and Y to fill in the positions not given earlier. An offset set with setOffsetX or setOffsetY
 * puts the target at the current position minus the offset. Because these values are worked out
 * inside setTargets, setBase, setTarget and the offset setters must come before it.
 */
package com.liulishuo.lingodarwin.ui.animation;

import android.view.View;

public class SpringAnimator2 extends BaseSpringAnim {
    /**
     * Start position, reached at spring value 0.
     */
    private float mX;
    private float mY;
    private boolean hasBase = false;
    private boolean hasOffset = false;
    private boolean hasTarget = false;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    /**
     * End position, reached at spring value 1.
     */
    private float targetX;
    private float targetY;

    /**
     * Use this instead of the constructor; it gives the spring that the base class needs.
     */
    public static SpringAnimator2 create(com.facebook.rebound.SpringSystem springSystem) {
        SpringAnimator2 anim = new SpringAnimator2();
        anim.spring = springSystem.createSpring();
        return anim;
    }

    /**
     * Has an effect only when no offset has been set, because the offset branch in setTargets
     * overrides it.
     */
    public SpringAnimator2 setTarget(float tx, float ty) {
        this.hasTarget = true;
        this.targetX = tx;
        this.targetY = ty;
        return this;
    }

    public SpringAnimator2 setBase(float bx, float by) {
        this.mX = bx;
        this.mY = by;
        this.hasBase = true;
        return this;
    }

    public SpringAnimator2 setOffsetY(float oy) {
        this.hasOffset = true;
        this.offsetY = oy;
        return this;
    }

    public SpringAnimator2 setNegativeOffsetY(float oy) {
        return setOffsetY(-oy);
    }

    public SpringAnimator2 setOffsetX(float ox) {
        this.hasOffset = true;
        this.offsetX = ox;
        return this;
    }

    public SpringAnimator2 setNegativeOffsetX(float ox) {
        return setOffsetX(-ox);
    }

    /**
     * Moves the views up by ty pixels, from where they are (a view put ty below its place comes
     * back to it).
     */
    public SpringAnimator2 fromTranslationY(int ty) {
        return setOffsetY(ty);
    }

    /**
     * Moves the views down by ty pixels, from where they are.
     */
    public SpringAnimator2 toTranslationY(int ty) {
        return setNegativeOffsetY(ty);
    }

    @Override
    public BaseSpringAnim setTargets(View... targets) {
        // Only the first view is measured; every target is then placed at the same X and Y
        // computed from it.
        View view = targets[0];
        if (this.hasOffset) {
            // Example: a view at y=300 with setOffsetY(100) gets a target of y=200, so it moves up
            // 100 px.
            this.mX = view.getX();
            this.mY = view.getY();
            this.targetX = this.mX - this.offsetX;
            this.targetY = this.mY - this.offsetY;
        } else {
            // A base or target that was not set explicitly defaults to the view's current spot.
            if (!this.hasBase) {
                this.mX = view.getX();
                this.mY = view.getY();
            }
            if (!this.hasTarget) {
                this.targetX = view.getX();
                this.targetY = view.getY();
            }
        }
        return super.setTargets(targets);
    }

    @Override
    public void updateView(int index, View target, float value) {
        // Linear interpolation, e.g. mX=100 and targetX=200 at value 0.5 give X=150; spring
        // overshoot past 1 carries the view past the target.
        target.setX((this.targetX - this.mX) * value + this.mX);
        target.setY((this.targetY - this.mY) * value + this.mY);
    }
}
