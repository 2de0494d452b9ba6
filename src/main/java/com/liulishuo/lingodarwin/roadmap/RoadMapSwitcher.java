/*
 * A ViewSwitcher whose two children are cast to LevelRoadMapLayout and swapped with vertical slide
 * animations. Each slide method sets the in and out animations before calling showNext, so that
 * pair plays on this switch and stays set for later switches. A callback runs when the incoming
 * animation ends.
 */
package com.liulishuo.lingodarwin.roadmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.liulishuo.lingodarwin.roadmap.widget.LevelRoadMapLayout;
import com.liulishuo.lingodarwin.ui.util.SimpleAnimationListener;

public class RoadMapSwitcher extends ViewSwitcher {
    public RoadMapSwitcher(Context context) {
        super(context);
    }

    public RoadMapSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNext() {
        super.showNext();
    }

    public void showNextSlideInTop(final Runnable onFinish) {
        Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
        // The listener sits on the incoming animation only, so onFinish runs once the new child
        // has finished sliding in. A null onFinish is skipped.
        animationIn.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
        this.setInAnimation(animationIn);
        // The outgoing child leaves downward while the new one enters from the top, and
        // showNextSlideInBottom mirrors this.
        this.setOutAnimation(getContext(), R.anim.slide_out_bottom);
        showNext();
    }

    public void showNextSlideInBottom(final Runnable onFinish) {
        Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        animationIn.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
        this.setInAnimation(animationIn);
        this.setOutAnimation(getContext(), R.anim.slide_out_top);
        showNext();
    }

    public LevelRoadMapLayout getCurrentRoadMapLayout() {
        // Casts the child, so it throws ClassCastException if the child is not a
        // LevelRoadMapLayout. getNextRoadMapLayout behaves the same way.
        return (LevelRoadMapLayout) this.getCurrentView();
    }

    public LevelRoadMapLayout getNextRoadMapLayout() {
        return (LevelRoadMapLayout) this.getNextView();
    }
}
