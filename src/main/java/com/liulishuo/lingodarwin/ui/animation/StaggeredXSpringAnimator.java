/*
 * Spring animator that shakes views sideways around the x they had when the targets were set: each
 * frame sets x to that recorded x plus stepOffset times the spring value. create starts the value
 * at 0.08 and sizes stepOffset so that this start sits dpOffset pixels right, and animateTo always
 * aims at 0.
 */
package com.liulishuo.lingodarwin.ui.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class StaggeredXSpringAnimator extends BaseSpringAnim {

    private ArrayList<Float> startXs;
    private ArrayList<Integer> widths;
    private int stepOffset;

    public static StaggeredXSpringAnimator create(SpringSystem springSystem) {
        return create(springSystem, (int) DensityUtil.dpToPx(5f));
    }

    public static StaggeredXSpringAnimator create(SpringSystem springSystem, int dpOffset) {
        StaggeredXSpringAnimator springAnimator = new StaggeredXSpringAnimator();
        springAnimator.spring = springSystem.createSpring();
        springAnimator.currentValue = 0.08;
        // E.g. an offset of 15 gives (int)(15 / 0.08f) = 187, and 187 * 0.08 = 14.96 px at the
        // start value.
        springAnimator.stepOffset = (int) (dpOffset / 0.08f);
        return springAnimator;
    }

    @Override
    public BaseSpringAnim setTargets(View... targets) {
        // Each target's x is read now, so targets need to be laid out before this call; the lists
        // line up with the targets by index, which updateView uses.
        startXs = new ArrayList<>(targets.length);
        widths = new ArrayList<>(targets.length);
        for (int i = 0; i < targets.length; i++) {
            startXs.add(targets[i].getX());
            widths.add(targets[i].getWidth());
        }
        return super.setTargets(targets);
    }

    @Override
    public BaseSpringAnim setTargetList(List<View> targetList) {
        startXs = new ArrayList<>(targetList.size());
        widths = new ArrayList<>(targetList.size());
        for (int i = 0; i < targetList.size(); i++) {
            startXs.add(targetList.get(i).getX());
            widths.add(targetList.get(i).getWidth());
        }
        return super.setTargetList(targetList);
    }

    @Override
    public void animateTo(double newValue) {
        // Ignores newValue: the spring always heads to 0, the recorded x.
        super.animateTo(0f);
    }

    @Override
    public void updateView(int index, View view, float newValue) {
        view.setX(startXs.get(index) + stepOffset * newValue);
    }

    @Override
    public BaseSpringAnim setCurrentValue(float currentValue) {
        return super.setCurrentValue(currentValue);
    }
}
