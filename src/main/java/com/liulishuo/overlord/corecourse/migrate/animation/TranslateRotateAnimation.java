/*
 * Applies translation and rotation together, each multiplied by the spring value, so a value of 1
 * reaches exactly the configured offsets and angle.
 */
package com.liulishuo.overlord.corecourse.migrate.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;

public class TranslateRotateAnimation extends SpringViewAnimation {
    private float mTranslateX;
    private float mTranslateY;
    private float mRotation;

    public static TranslateRotateAnimation create(SpringSystem mSpringSystem) {
        TranslateRotateAnimation animation = new TranslateRotateAnimation();
        animation.spring = mSpringSystem.createSpring();
        return animation;
    }

    public TranslateRotateAnimation setTranslateY(float mTranslateY) {
        this.mTranslateY = mTranslateY;
        return this;
    }

    public TranslateRotateAnimation setRotation(float mRotation) {
        this.mRotation = mRotation;
        return this;
    }

    @Override
    public void applyProgress(int index, View view, float val) {
        // Each property scales proportionally: a Y translation of 100 and a rotation of 30 give 50
        // pixels and 15 degrees at value 0.5.
        view.setTranslationX(mTranslateX * val);
        view.setTranslationY(mTranslateY * val);
        view.setRotation(mRotation * val);
    }
}
