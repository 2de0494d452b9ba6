/*
 * Shifts each target horizontally by a fraction of its own width, with x = startX + width × value.
 * Positions and widths are captured at setTargets, so views must already be laid out; a width of 0
 * gives no movement.
 */
package com.liulishuo.overlord.corecourse.migrate.animation;

import android.view.View;

import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;

public class SlideAnimation extends SpringViewAnimation {

    private ArrayList<Float> startXs;
    private ArrayList<Integer> widths;

    public static SlideAnimation create(SpringSystem mSpringSystem) {
        SlideAnimation view = new SlideAnimation();
        view.spring = mSpringSystem.createSpring();
        // animateTo sets the spring's current value to this threshold, so the spring begins at
        // 0.08. A 200-pixel-wide view therefore starts 16 pixels right of its captured x.
        view.restThreshold = 0.08F;
        return view;
    }

    @Override
    public SpringViewAnimation setTargets(View... mTargets) {
        startXs = new ArrayList<Float>(mTargets.length);
        widths = new ArrayList<Integer>(mTargets.length);

        for (int i=0;i<mTargets.length;i++) {
            startXs.add(mTargets[i].getX());
            widths.add(mTargets[i].getWidth());
        }

        return super.setTargets(mTargets);
    }

    @Override
    public SpringViewAnimation setTargets(ArrayList<View> targets) {
        startXs = new ArrayList<Float>(targets.size());
        widths = new ArrayList<Integer>(targets.size());

        for (int i=0;i<targets.size();i++) {
            startXs.add(targets.get(i).getX());
            widths.add(targets.get(i).getWidth());
        }

        return super.setTargets(targets);
    }

    @Override
    public void animateTo(double value) {
        // Any requested target is replaced by 0, so the slide always settles back on the captured
        // start x.
        super.animateTo(0);
    }

    @Override
    public void applyProgress(int index, View view, float val) {
        view.setX(startXs.get(index) + widths.get(index) * val);
    }

    @Override
    public SpringViewAnimation setRestThreshold(float threshold) {
        return super.setRestThreshold(threshold);
    }
}
