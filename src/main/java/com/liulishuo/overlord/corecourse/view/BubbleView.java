/*
 * A text view used as a selectable bubble by MultiChoiceQuestion7Fragment. bind must run before
 * any click or animation, because these read the host's springSystem, and the particle effect also
 * needs the host's activity. A tap flips mState between 0 and 1, swaps the background, records the
 * choice in the is_choose tag and plays a spring scale animation. While that animation runs,
 * further taps are swallowed. setChoose changes state and background without a tag or animation.
 * showCorrectState, playBounceAnimation and pulse only add visual feedback.
 */
package com.liulishuo.overlord.corecourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.lingodarwin.ui.widget.particle.FallingFlake;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.fragment.MultiChoiceQuestion7Fragment;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.SlideAnimation;
import com.plattysoft.leonids.modifiers.AlphaModifier;

public class BubbleView extends AppCompatTextView {
    /**
     * 0 means unselected and 1 means selected.
     */
    private int mState = 0;
    private MultiChoiceQuestion7Fragment host;
    private int unselectedBackgroundRes;
    private int selectedBackgroundRes;
    /**
     * Set by the scale animation's start and end callbacks and checked in performClick.
     */
    private boolean animating = false;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the host and the two background resources that setChoose and performClick switch
     * between.
     */
    public void bind(MultiChoiceQuestion7Fragment host, int unselectedBackgroundRes,
                     int selectedBackgroundRes) {
        this.host = host;
        this.unselectedBackgroundRes = unselectedBackgroundRes;
        this.selectedBackgroundRes = selectedBackgroundRes;
    }

    /**
     * Unlike a tap, this leaves the is_choose tag untouched and plays no animation.
     */
    public void setChoose(boolean isChoose) {
        if (isChoose) {
            mState = 1;
            setBackgroundResource(selectedBackgroundRes);
        } else {
            mState = 0;
            setBackgroundResource(unselectedBackgroundRes);
        }
    }

    @Override
    public boolean performClick() {
        // Returning true without calling super means the click listener is not notified and the
        // state does not change.
        if (animating) {
            return true;
        }
        if (mState == 0) {
            mState = 1;
            setBackgroundResource(selectedBackgroundRes);
            // The tag mirrors the new state, so outside code can read the choice from the view.
            setTag(CourseResources.id.is_choose, true);
            // The scale animation runs from the host's shared spring system and ends at scale 1;
            // the start and end callbacks set and clear the animating flag.
            ScaleAnimator.create(host.springSystem)
                    .setTargets(BubbleView.this)
                    .setOnStart(
                            new Runnable() {
                                @Override
                                public void run() {
                                    animating = true;
                                }
                            })
                    .setOnEnd(
                            new Runnable() {
                                @Override
                                public void run() {
                                    animating = false;
                                }
                            })
                    .startSpring(400, 30, 0.0)
                    .setRestThreshold(0.8f)
                    .animateTo(1.f);
        } else {
            // Deselecting mirrors the selecting branch, with state 0, the unselected background
            // and the tag set to false.
            mState = 0;
            setBackgroundResource(unselectedBackgroundRes);
            setTag(CourseResources.id.is_choose, false);
            ScaleAnimator.create(host.springSystem)
                    .setTargets(BubbleView.this)
                    .setOnStart(
                            new Runnable() {
                                @Override
                                public void run() {
                                    animating = true;
                                }
                            })
                    .setOnEnd(
                            new Runnable() {
                                @Override
                                public void run() {
                                    animating = false;
                                }
                            })
                    .startSpring(400, 30, 0.0)
                    .setRestThreshold(0.8f)
                    .animateTo(1.f);

        }
        // The click listener runs after the state, background and tag are updated, so it sees the
        // new choice.
        return super.performClick();
    }

    /**
     * Only the background changes here; mState and the tag keep their values.
     */
    public void showCorrectState() {
        setBackgroundResource(CourseResources.drawable.cc_mcq7_green_circle);
        //particles
        emitParticles();
    }

    public void playBounceAnimation() {
        SlideAnimation.create(host.springSystem)
                .setTargets(BubbleView.this)
                .startSpring(1000, 5, 0)
                .animateToEnd();
    }

    /**
     * Calling with false does nothing. With true, scale and alpha springs start together toward
     * 0.8 and 0.4.
     */
    public void pulse(boolean show) {
        if (show) {
            ScaleAnimator.create(host.springSystem)
                    .setTargets(BubbleView.this)
                    .startSpring(500, 60, 0)
                    .setRestThreshold(1)
                    .animateTo(0.80f);
            AlphaAnimator.create(host.springSystem)
                    .setTargets(BubbleView.this)
                    .startSpring(500, 60, 0)
                    .setRestThreshold(1)
                    .animateTo(0.4f);
        }
    }

    private void emitParticles() {
        // The AlphaModifier fades each particle from 100 to 0 between 750 and 1000 ms. oneShot
        // emits 40 particles from this view at once.
        new FallingFlake(host.getActivity(), 80, CourseResources.drawable.ic_particle, 1000L)
                .setSpeedRange(0.14f, 0.18f)
                .setScaleRange(1, 2)
                .addModifier(new AlphaModifier(100, 0, 750L, 1000L, new DecelerateInterpolator()))
                .setInitialRotationRange(0, 180)
                .oneShot(this, 40, new DecelerateInterpolator());
    }
}
