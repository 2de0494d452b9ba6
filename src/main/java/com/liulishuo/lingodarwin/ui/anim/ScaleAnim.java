package com.liulishuo.lingodarwin.ui.anim;

import android.view.View;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.animation.BaseSpringAnim;

/**
 * Springs the targets' scale (x and y) to the spring's value (e.g. setCurrentValue(0).animateTo(1)).
 */
public class ScaleAnim extends BaseSpringAnim {

    public static ScaleAnim with(SpringSystem springSystem) {
        ScaleAnim anim = new ScaleAnim();
        anim.spring = springSystem.createSpring();
        return anim;
    }

    @Override
    public void updateView(int index, View target, float value) {
        target.setScaleX(value);
        target.setScaleY(value);
    }
}
