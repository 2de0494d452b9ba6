/*
 * Static helpers for animating views on course pages: a shrink-and-return bounce, spring-driven
 * scale and alpha entrances, a one-shot ripple drawn behind a view, and building a Message that
 * names a target page. One RippleView is kept in a static field. showRipple creates it if needed
 * and moves it into the target view's parent, and hideRipple stops it, detaches it and drops the
 * reference. Because of that order, each ripple after a hide is built from the Context passed to
 * the next showRipple.
 */
package com.liulishuo.overlord.corecourse.mgr;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.wdget.RippleView;

import java.util.LinkedList;

public class CcViewAnimator {

    /**
     * Single shared ripple. It is created in showRipple and set back to null by hideRipple.
     */
    private static RippleView rippleView;

    /**
     * The down set runs for 350 ms. The up set then waits its 500 ms start delay and scales back
     * over 250 ms, so the view returns to full size about 1100 ms after start.
     */
    public static void playBounceAnimation(View viewHost, LinkedList<View> list) {

        ObjectAnimator animXDown = ObjectAnimator.ofFloat(viewHost, "scaleX", 0.8f);
        animXDown.setDuration(350);

        ObjectAnimator animYDown = ObjectAnimator.ofFloat(viewHost, "scaleY", 0.8f);
        animYDown.setDuration(350);

        ObjectAnimator animXUp = ObjectAnimator.ofFloat(viewHost, "scaleX", 1.0f);
        // The X and Y scale-ups share this 500 ms start delay, so the two axes return together.
        animXUp.setStartDelay(500);
        animXUp.setDuration(250);

        ObjectAnimator animYUp = ObjectAnimator.ofFloat(viewHost, "scaleY", 1.0f);
        animYUp.setStartDelay(500);
        animYUp.setDuration(250);

        AnimatorSet downAnimatorSet = new AnimatorSet();
        downAnimatorSet.playTogether(animXDown, animYDown);

        AnimatorSet upAnimatorSet = new AnimatorSet();
        upAnimatorSet.playTogether(animXUp, animYUp);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(downAnimatorSet, upAnimatorSet);
        animatorSet.start();
    }

    /**
     * Scales viewHost toward 1.0 with a spring from the given SpringSystem through ScaleAnimator.
     */
    public static void playSpringIn(SpringSystem spring, View viewHost) {
        ScaleAnimator.create(spring).setTargets(viewHost).startSpring(900, 10, 0.0).setRestThreshold(0.9f)
                     .animateTo(1.0);
    }

    public static void showRipple(Context context, View view) {
        if (view == null) {
            return;
        }

        if (rippleView == null) {
            rippleView = new RippleView(context);
        }

        // A View can have only one parent, so the ripple is detached from its previous parent
        // before addView; without this, addView would throw. Index 0 places it first among the
        // siblings, so it is drawn beneath them.
        if (rippleView.getParent() != null) {
            ((ViewGroup) rippleView.getParent()).removeView(rippleView);
        }
        ((ViewGroup) view.getParent()).addView(rippleView, 0);

        // Radii are given in dp and converted to pixels. The ripple plays once over 800 ms,
        // growing from 40 dp to 70 dp.
        rippleView.setAlphaRange(200, 80)
                  .setRippleCount(1)
                  .setMaxRadius(DensityUtil.dp2px(context, 70f))
                  .setMinRadius(DensityUtil.dp2px(context, 40f))
                  .setRippleColor(R.color.white_alpha_80)
                  .setLoop(false)
                  .setDuration(800)
                  .start(view);
    }

    /**
     * Stops and detaches the ripple, then drops the reference so the next showRipple builds a new
     * one.
     */
    public static void hideRipple() {
        if (rippleView != null && rippleView.getParent() != null) {
            rippleView.stop();
            ((ViewGroup) rippleView.getParent()).removeView(rippleView);
            rippleView = null;
        }

        if (rippleView != null) {
            rippleView = null;
        }
    }

    /**
     * Drives viewHost's alpha toward 1.0 with a spring through AlphaAnimator.
     */
    public static void playSpringOut(SpringSystem spring, View viewHost) {
        AlphaAnimator.create(spring).setTargets(viewHost).startSpring(500, 60, 0.0)
                     .setRestThreshold(0f).animateTo(1.0);
    }

    /**
     * Takes a Message from the platform pool. what carries the type, and the page id is stored
     * under the key "anim_target_id", which receivers must read with the same key.
     */
    public static Message createAnimTargetMessage(int type, String pageId) {
        Message msg = Message.obtain();
        msg.what = type;
        Bundle b = new Bundle();
        b.putString("anim_target_id", pageId);
        msg.setData(b);

        return msg;
    }
}
