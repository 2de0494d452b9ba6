/*
 * Spring animator that scales a set translation and rotation by the spring value: at value 1 the
 * view has the full translateY and rotation given through the setters, at 0 none. E.g. translateY
 * 200 and rotation 30 at value 0.5 give translationY 100 and rotation 15.
 */
package com.liulishuo.lingodarwin.ui.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;

public class TransformSpringAnimator extends BaseSpringAnim {
    private float mTranslateX;
    private float mTranslateY;
    private float mRotation;

    public static TransformSpringAnimator create(SpringSystem springSystem) {
        TransformSpringAnimator springAnimator = new TransformSpringAnimator();
        springAnimator.spring = springSystem.createSpring();

        return springAnimator;
    }

    public TransformSpringAnimator setTranslateY(float translateY) {
        mTranslateY = translateY;
        return this;
    }

    public TransformSpringAnimator setRotation(float rotation) {
        mRotation = rotation;
        return this;
    }


    @Override
    public void updateView(int index, View view, float newValue) {
        view.setTranslationX(mTranslateX * newValue);
        view.setTranslationY(mTranslateY * newValue);
        view.setRotation(mRotation * newValue);
    }
}
