/*
 * Fades each target view, using the spring value as opacity from 0 to 1. The setTargets overloads
 * record, for each index, whether the view is a plain ImageView. applyProgress reads that flag by
 * the same index and uses either the image's 0–255 integer alpha or the view's float alpha.
 */
package com.liulishuo.overlord.corecourse.migrate.animation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;

public class AlphaAnimator extends SpringViewAnimation {
    /**
     * Holds one entry per target, in target order. applyProgress indexes it directly, so targets
     * must be set before the spring runs.
     */
    private ArrayList<Boolean> plainImageFlags;

    public static AlphaAnimator create(SpringSystem mSpringSystem) {
        AlphaAnimator view = new AlphaAnimator();
        view.spring = mSpringSystem.createSpring();
        return view;
    }

    @Override
    public SpringViewAnimation setTargets(View... mTargets) {
        plainImageFlags = new ArrayList<Boolean>(mTargets.length);
        for (int i=0;i<mTargets.length;i++) {
            View view = mTargets[i];
            if (view instanceof ImageView && !(view instanceof ImageButton)) {
                plainImageFlags.add(true);
            }
            else {
                plainImageFlags.add(false);
            }
        }

        return super.setTargets(mTargets);
    }

    @Override
    public SpringViewAnimation setTargets(ArrayList<View> targets) {
        plainImageFlags = new ArrayList<Boolean>(targets.size());
        for (int i=0;i<targets.size();i++) {
            View view = targets.get(i);
            if (view instanceof ImageView && !(view instanceof ImageButton)) {
                plainImageFlags.add(true);
            }
            else {
                plainImageFlags.add(false);
            }
        }
        return super.setTargets(targets);
    }

    @Override
    public void applyProgress(int index, View view, float progress) {
        // The image path clamps overshoot to 0–255 and scales anything in between, so progress 0.5
        // gives (int) 127.5 = 127.
        if (plainImageFlags.get(index)) {
            if (progress > 1.0f) {
                ((ImageView) view).setAlpha(255);
                return;
            }
            if (progress < 0f) {
                ((ImageView) view).setAlpha(0);
                return;
            }
            ((ImageView) view).setAlpha((int) (255 * progress));
        }
        else {
            // Other views receive the raw spring value with no clamping, including any overshoot
            // past 1.
            view.setAlpha(progress);
        }
    }
}
