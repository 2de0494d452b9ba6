/*
 * Animates a RecyclerView item change as a sequential cross-fade: the old view fades from 1 to 0
 * over 175 ms, then the new view fades to 1 over 175 ms. Both views have their translation reset
 * to 0 first. Each holder sits in mChangeAnimations while it animates and is removed when its fade
 * ends, followed by dispatchFinishedWhenDone. Start and finish are reported through
 * dispatchChangeStarting and dispatchChangeFinished, with true for the old holder and false for
 * the new one.
 */
package com.liulishuo.overlord.course.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ChangeItemAnimator extends BaseItemAnimator {

    @Override
    public void animateChangeInfo(final ItemHolderInfo itemHolderInfo) {
        View oldView = itemHolderInfo.oldHolder == null ? null : itemHolderInfo.oldHolder.itemView;
        View newView = itemHolderInfo.newHolder == null ? null : itemHolderInfo.newHolder.itemView;

        ViewPropertyAnimator oldViewAnimation = null;
        if (oldView != null) {
            oldView.setTranslationX(0);
            oldView.setTranslationY(0);
            // The duration set here is replaced by the setDuration(175) call below on the same
            // animator.
            oldViewAnimation = oldView.animate()
                    .setDuration(getChangeDuration());
            mChangeAnimations.add(itemHolderInfo.oldHolder);
            final View finalOldView = oldView;
            // Alpha starts at 1 so the old view visibly fades out to 0 over 175 ms.
            oldView.setAlpha(1f);
            final ViewPropertyAnimator finalOldViewAnimation = oldViewAnimation;
            oldViewAnimation
                    .alpha(0f).setDuration(175)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            dispatchChangeStarting(itemHolderInfo.oldHolder, true);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            finalOldViewAnimation.setListener(null);
                            // Alpha goes back to 1 once the fade ends, so the old view is not left
                            // invisible when it is reused.
                            finalOldView.setAlpha(1f);
                            dispatchChangeFinished(itemHolderInfo.oldHolder, true);
                            mChangeAnimations.remove(itemHolderInfo.oldHolder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }
        if (newView != null) {
            newView.setTranslationX(0);
            newView.setTranslationY(0);
            // The new view's alpha is not set first, so its fade starts from whatever alpha it
            // already has.
            final ViewPropertyAnimator newViewAnimation = newView.animate();
            mChangeAnimations.add(itemHolderInfo.newHolder);

            final View finalNewView = newView;
            newViewAnimation
                    .alpha(1f)
                    .setDuration(175)
                    .setStartDelay(oldViewAnimation == null ? 0 : 175)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            dispatchChangeStarting(itemHolderInfo.newHolder, false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Clearing the listener keeps these callbacks from firing again on
                            // later animations of the same view's animator.
                            newViewAnimation.setListener(null);
                            finalNewView.setAlpha(1f);
                            dispatchChangeFinished(itemHolderInfo.newHolder, false);
                            mChangeAnimations.remove(itemHolderInfo.newHolder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }
    }
}
