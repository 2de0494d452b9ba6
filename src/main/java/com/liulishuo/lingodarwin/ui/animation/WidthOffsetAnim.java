/*
 * Slides views horizontally by a fraction of their width, then lets them spring back to where they
 * were. The start X and width of each view are recorded by index when targets are set. The spring
 * begins at about 0.08 and always heads to 0, so each view starts about 8% of its width to the
 * right and settles at its recorded X.
 */
package com.liulishuo.lingodarwin.ui.animation;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WidthOffsetAnim extends BaseSpringAnim {
    /**
     * X and width of each target when targets were set, by index.
     */
    private ArrayList<Float> startXs;
    private ArrayList<Integer> widths;

    public static WidthOffsetAnim create(com.facebook.rebound.SpringSystem springSystem) {
        WidthOffsetAnim anim = new WidthOffsetAnim();
        anim.spring = springSystem.createSpring();
        // Default start of about 0.08; a width of 500 px puts the view 40 px to the right at the
        // start.
        anim.currentValue = 0.07999999821186066;
        return anim;
    }

    @Override
    public BaseSpringAnim setTargets(View... views) {
        // Read at set time; a view that has not been laid out yet has width 0 and would not move.
        startXs = new ArrayList<>(views.length);
        widths = new ArrayList<>(views.length);
        for (int i = 0; i < views.length; i++) {
            startXs.add(Float.valueOf(views[i].getX()));
            widths.add(Integer.valueOf(views[i].getWidth()));
        }
        return super.setTargets(views);
    }

    @Override
    public BaseSpringAnim setTargetList(List<View> targetList) {
        startXs = new ArrayList<>(targetList.size());
        widths = new ArrayList<>(targetList.size());
        for (int i = 0; i < targetList.size(); i++) {
            startXs.add(Float.valueOf(targetList.get(i).getX()));
            widths.add(Integer.valueOf(targetList.get(i).getWidth()));
        }
        return super.setTargetList(targetList);
    }

    @Override
    public void animateTo(double start) {
        super.animateTo(0.0d);
    }

    @Override
    public void updateView(int index, View target, float value) {
        // Example: startX 100, width 500 and value 0.08 give X = 100 + 40 = 140; at value 0, X is
        // back at 100.
        target.setX(this.startXs.get(index).floatValue() + (value * this.widths.get(index).intValue()));
    }

    @Override
    public BaseSpringAnim setCurrentValue(float currentValue) {
        return super.setCurrentValue(currentValue);
    }
}
