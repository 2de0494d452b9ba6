/*
 * Moves views from a start point to an end point in parent coordinates, interpolating linearly on
 * the spring value. Start and end come from setStart/setEnd or from the first target's position
 * when targets are set. Any offset setter switches to relative mode, which takes both from the
 * current position instead. All configuration must therefore happen before setTargets.
 */
package com.liulishuo.overlord.corecourse.migrate.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;

public class PositionAnimator extends SpringViewAnimation {
    private boolean hasStart = false;
    private boolean hasEnd = false;
    private boolean relative = false;

    private float mX;
    private float mY;

    private float endX;
    private float endY;

    private float offsetY = 0;
    private float offsetX = 0;

    public static PositionAnimator create(SpringSystem mSpringSystem) {
        PositionAnimator view = new PositionAnimator();
        view.spring = mSpringSystem.createSpring();
        return view;
    }

    @Override
    public SpringViewAnimation setTargets(View... mTargets) {
        // Only the first target's position is read, but every target is moved to these same
        // coordinates.
        View view = mTargets[0];
        // Relative mode ignores setStart and setEnd, and the end is the position minus the offset.
        // A view at y=100 ends at y=70 after setOffsetY(30) and at y=130 after
        // setOffsetYInverse(30).
        if (relative) {
            mX = view.getX();
            mY = view.getY();
            this.endX = mX - offsetX;
            this.endY = mY - offsetY;
        }
        else {

            if (!hasStart) {
                mX = view.getX();
                mY = view.getY();
            }

            if (!hasEnd) {
                this.endX = view.getX();
                this.endY = view.getY();
            }

        }
        return super.setTargets(mTargets);
    }

    @Override
    public void applyProgress(int index, View view, float val) {
        view.setX(mX + val * (endX - mX));
        view.setY(mY + val * (endY - mY));
    }

    public PositionAnimator setEnd(float mX, float mY) {
        hasEnd = true;
        this.endX = mX;
        this.endY = mY;
        return this;
    }

    public PositionAnimator setStart(float mX, float mY) {
        this.mX = mX;
        this.mY = mY;
        hasStart = true;
        return this;
    }

    public PositionAnimator setOffsetY(float mY) {
        relative = true;
        this.offsetY = mY;
        return this;
    }


    public PositionAnimator setOffsetYInverse(float mY) {
        setOffsetY(-mY);
        return this;
    }

    public PositionAnimator setOffsetX(float mX) {
        relative = true;
        this.offsetX = mX;
        return this;
    }

    public PositionAnimator setOffsetXInverse(float mX) {
        setOffsetX(-mX);
        return this;
    }
}
