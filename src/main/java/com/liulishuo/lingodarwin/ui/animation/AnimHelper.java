/*
 * Static helpers that animate Android views, mostly with Rebound springs driven by the
 * BaseSpringAnim subclasses: SpringAnimator writes alpha, SpringAnimatorFactory scale,
 * StaggeredXSpringAnimator a sideways shake, RotationSpringAnimator rotation, and SpringAnimator2
 * position. Each helper creates fresh animators on the SpringSystem the caller passes in, so the
 * caller owns that system and ends it with releaseSpringSystem or stopSprings; getSpringSystem
 * offers a lazily created shared one instead. Combined effects start two animators on the same
 * view at once, one for scale and one for alpha. A few helpers use the platform's
 * ViewPropertyAnimator instead, with a duration or interpolator in place of a spring.
 */
package com.liulishuo.lingodarwin.ui.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public class AnimHelper {
    // Lazily created by getSpringSystem and read by stopAllSprings, which does nothing while it is
    // still null.
    private static SpringSystem springSystem;

    // Shared spring system, created on first use
    @Deprecated
    public static SpringSystem getSpringSystem() {
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }
        return springSystem;
    }

    /**
     * The shared spring system, not tied to any screen's lifecycle (the caller does not release it).
     */
    public static SpringSystem unsafeGetSpringSystem() {
        return getSpringSystem();
    }

    /**
     * Shows a view: it fades in from transparent, then endAction runs.
     */
    public static void animateIn(View view, SpringSystem springSystem, Runnable endAction) {
        fadeIn(view, springSystem, endAction);
    }

    /**
     * Shows a view after delay ms: it fades in from transparent.
     */
    public static void animateIn(View view, SpringSystem springSystem, int delay) {
        fadeIn(view, springSystem, delay);
    }

    // Alias of animateIn with an end action: the same fade from transparent.
    public static void animateShow(View view, SpringSystem springSystem, Runnable endAction) {
        animateIn(view, springSystem, endAction);
    }

    /**
     * Hides a view: it fades out and turns invisible, then endAction runs.
     */
    public static void animateOut(View view, SpringSystem springSystem, Runnable endAction) {
        fadeOut(view, springSystem, endAction);
    }

    /**
     * Springs a view's alpha from where it is to alpha (1 shows it, 0 hides it).
     */
    public static void springTo(View view, SpringSystem springSystem, float alpha) {
        // Starting from the view's present alpha instead of 0 or 1 means a call made mid-fade
        // carries on from where the view is, e.g. alpha 0.4 springing to 1, with no jump.
        SpringAnimator.create(springSystem)
                .setCurrentValue(view.getAlpha())
                .setTargets(view)
                .setSpringConfig(500, 45, 0)
                .animateTo(alpha);
    }

    /**
     * Springs a view out of sight (it fades out and turns invisible), then endAction runs.
     */
    public static void springOut(View view, SpringSystem springSystem, Runnable endAction) {
        fadeOut(view, springSystem, endAction);
    }

    /**
     * Springs a view dy pixels down (up for a negative dy) from where it is, then endAction runs.
     */
    public static void springSlideTo(View view, SpringSystem springSystem, float dy, @Nullable Runnable endAction) {
        SpringAnimator2.create(springSystem)
                .setNegativeOffsetY(dy)
                .setTargets(view)
                .setSpringConfig(500, 45, 0)
                .setEndAction(endAction)
                .animateIn();
    }

    /**
     * Marks a view as the right answer: it pulses (scales down a little and back), then endAction
     * runs.
     */
    public static void animateCorrect(View view, SpringSystem springSystem, @Nullable Runnable endAction) {
        pulse(view, springSystem, endAction);
    }

    /**
     * Marks a view as a wrong answer: it shakes sideways, then endAction runs.
     */
    public static void animateIncorrect(View view, SpringSystem springSystem, @Nullable Runnable endAction) {
        staggerX(view, springSystem, endAction);
    }

    /**
     * Makes a hidden view appear: it grows and fades in from transparent, then endAction runs.
     */
    public static void animateAppear(View view, SpringSystem springSystem, @Nullable Runnable endAction) {
        scaleFadeIn(view, springSystem, endAction);
    }

    /**
     * Brings a view back to its plain state (full alpha), then endAction runs.
     */
    public static void animateReset(View view, SpringSystem springSystem, @Nullable Runnable endAction) {
        // Uses fadeTo, whose friction 60 is more damped than the 45 of the fade helpers, starting
        // from whatever alpha the view has.
        fadeTo(view, springSystem, 1f, endAction);
    }

    /**
     * Sets a view up to appear: transparent, so that the fade-in that follows starts from nothing.
     */
    public static void prepareAppear(View view, SpringSystem springSystem) {
        // Only alpha changes: visibility and scale stay as they are.
        view.setAlpha(0f);
    }

    /**
     * Springs a view from (fromX, fromY) to (toX, toY), its position in its parent in pixels;
     * startAction runs as it starts, endAction once it settles.
     */
    public static void translate(View view, SpringSystem springSystem, int fromX, int fromY, int toX, int toY,
                                 @Nullable Runnable startAction, @Nullable Runnable endAction) {
        SpringAnimator2.create(springSystem)
                .setBase(fromX, fromY)
                .setTarget(toX, toY)
                .setTargets(view)
                .setSpringConfig(500, 45, 0)
                .setStartAction(startAction)
                .setEndAction(endAction)
                .animateIn();
    }

    /**
     * Springs a view's Y by (toY - fromY) pixels from where it is now: a view put height below its
     * place and given (0, -height) comes back to it.
     */
    public static void translateY(View view, SpringSystem springSystem, int fromY, int toY) {
        translateYWithDelay(view, springSystem, fromY, toY, 0);
    }

    /**
     * {@link #translateY} that starts after delayMs.
     */
    public static void translateYWithDelay(View view, SpringSystem springSystem, int fromY, int toY, int delayMs) {
        // Only the difference counts: fromY 100, toY 40 and fromY 60, toY 0 both hand 60 to
        // setOffsetY.
        SpringAnimator2.create(springSystem)
                .setOffsetY(fromY - toY)
                .setTargets(view)
                .setSpringConfig(500, 45, 0)
                .setDelay(delayMs)
                .animateIn();
    }

    /**
     * {@link #animateIn(View, SpringSystem, Runnable)} that starts after delayMs.
     */
    public static void animateInWithDelay(View view, SpringSystem springSystem, int delayMs, Runnable endAction) {
        fadeIn(view, springSystem, delayMs, endAction);
    }

    /**
     * Shows a view in durationMs: it fades in from transparent, then endAction runs.
     */
    public static void animateWithDuration(final View view, long durationMs, SpringSystem springSystem, Runnable endAction) {
        // Alpha is zeroed and the view shown before animating, so it fades from nothing even if it
        // was already fully visible; this is a timed ViewPropertyAnimator fade, not a spring.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(durationMs)
                .withEndAction(endAction == null ? () -> { } : endAction).start();
    }

    public static android.view.animation.Interpolator interpolator() {
        // A new DecelerateInterpolator on each call, so callers never share one instance.
        return new DecelerateInterpolator();
    }

    public static android.view.animation.Interpolator defaultInterpolator() {
        return interpolator();
    }

    /**
     * Shows a view after delayMs: it fades in from transparent along the interpolator, then
     * endAction runs.
     */
    public static void animateIn(final View view, int delayMs, android.view.animation.Interpolator interpolator, @Nullable Runnable endAction) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setStartDelay(delayMs).setInterpolator(interpolator)
                .withEndAction(endAction == null ? () -> { } : endAction).start();
    }

    /**
     * Hides a view after delayMs: it fades out along the interpolator and turns invisible, then
     * endAction runs.
     */
    public static void animateOut(final View view, int delayMs, android.view.animation.Interpolator interpolator, @Nullable final Runnable endAction) {
        view.animate().alpha(0f).setStartDelay(delayMs).setInterpolator(interpolator)
                .withEndAction(() -> {
                    // Set INVISIBLE before endAction runs, so endAction sees the view hidden;
                    // INVISIBLE keeps its layout space, unlike GONE.
                    view.setVisibility(View.INVISIBLE);
                    if (endAction != null) {
                        endAction.run();
                    }
                }).start();
    }

    public static void fadeOut(View view, android.view.animation.Interpolator interpolator) {
        // No delay and no end action; the view still ends INVISIBLE.
        animateOut(view, 0, interpolator, null);
    }

    /**
     * Moves a view to translationY (pixels from its laid-out place) in durationMs, then endAction runs.
     */
    public static void animate(View view, android.view.animation.Interpolator interpolator, int translationY, long durationMs, Runnable endAction) {
        view.animate()
                .translationY(translationY)
                .setInterpolator(interpolator)
                .setDuration(durationMs)
                .withEndAction(endAction)
                .start();
    }

    public static void stopAllSprings() {
        // Touches only the shared system from getSpringSystem, not systems that callers created
        // themselves.
        stopSprings(springSystem);
    }

    public static void stopSprings(SpringSystem springSystem) {
        // Returns at once for a null system or one with no springs.
        if (springSystem != null && springSystem.getAllSprings() != null && springSystem.getAllSprings().size() > 0) {
            // Iterates a copy because destroying a spring takes it out of the system's list.
            // Unlike releaseSpringSystem, listeners stay, so the system can keep running new
            // springs.
            for (com.facebook.rebound.Spring spring : new java.util.ArrayList<>(springSystem.getAllSprings())) {
                spring.destroy();
            }
        }
    }

    /**
     * Releases a spring system that its owner no longer uses (a screen being destroyed): its
     * springs are destroyed and its listeners removed.
     */
    public static void releaseSpringSystem(SpringSystem springSystem) {
        // A null system is a no-op, so screens may call this without checking first.
        if (springSystem == null) {
            return;
        }
        // Destroying a spring takes it out of the system, so the springs are read once first.
        for (com.facebook.rebound.Spring spring : new java.util.ArrayList<>(springSystem.getAllSprings())) {
            spring.destroy();
        }
        springSystem.removeAllListeners();
    }

    public static void scaleFadeIn(final View view, SpringSystem springSystem, Runnable endAction) {
        // Two animators run together: this one scales 0.6 to 1 on both axes, the second fades
        // alpha 0 to 1. Friction 22, looser than the 45 of many helpers here, gives more bounce.
        SpringAnimatorFactory.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 22, 0)
                .setStartAction(new Runnable() {
                    @Override
                    public void run() {
                        // The start values written here match the two springs' start values (scale
                        // 0.6, alpha 0), so the first visible frame already agrees with them.
                        view.setScaleX(0.6f);
                        view.setScaleY(0.6f);
                        view.setAlpha(0);
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .setEndAction(endAction)
                .setCurrentValue(0.6f)
                .animateTo(1f);
        // The alpha spring has no end action; endAction above belongs to the scale spring only.
        SpringAnimator.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 22, 0)
                .setCurrentValue(0)
                .animateTo(1f);
    }

    public static void scaleInWithDelay(final View view, final int delay, SpringSystem springSystem, Runnable endAction) {
        // Same pairing as scaleFadeIn but from 0.2 with friction 45, both delayed by delay ms;
        // here the start action sits on the alpha animator and endAction on the scale one.
        SpringAnimatorFactory.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 45, 0)
                .setDelay(delay)
                .setEndAction(endAction)
                .setCurrentValue(0.2f)
                .animateTo(1f);
        SpringAnimator.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 45, 0)
                .setDelay(delay)
                .setStartAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setScaleX(0.2f);
                        view.setScaleY(0.2f);
                        view.setAlpha(0);
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .setCurrentValue(0)
                .animateTo(1f);
    }

    public static void scaleIn(final View view, SpringSystem springSystem) {
        // No delay and no end action; see scaleInWithDelay for the paired scale and alpha springs.
        scaleInWithDelay(view, 0, springSystem, null);
    }

    public static void scaleIn(View view, SpringSystem springSystem, Runnable endAction) {
        scaleInWithDelay(view, 0, springSystem, endAction);
    }

    public static void scaleUpFromBottom(final View view, SpringSystem springSystem, @Nullable final Runnable endAction) {
        // pivotCenterOn makes SpringAnimatorFactory write scaleY only, so the view grows in height
        // alone.
        SpringAnimatorFactory.create(springSystem)
                .pivotCenterOn()
                .setEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Puts the pivot back at mid-height once the growth ends, so later scale
                        // animations on this view do not keep pivoting from the bottom edge.
                        view.setPivotY(view.getHeight() / 2f);
                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                })
                .setStartAction(new Runnable() {
                    @Override
                    public void run() {
                        // Pivot at the bottom edge with scaleY 0: the view starts as a flat line
                        // on its bottom and grows upward.
                        view.setPivotY(view.getHeight());
                        view.setScaleY(0);
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .setTargets(view)
                .setSpringConfig(500, 22, 1)
                .setCurrentValue(0)
                .animateIn();
    }

    public static void scaleOut(final View view, SpringSystem springSystem, final Runnable endAction) {
        // Leaves the view at scale 0.2, alpha 0 and INVISIBLE; scaleIn and scaleInWithDelay set
        // those same values when they start, so the two can alternate, while a plain fade-in would
        // show the view at 0.2 of its size.
        SpringAnimatorFactory.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 45, 0)
                .setEndAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.INVISIBLE);
                                if (endAction != null) {
                                    endAction.run();
                                }
                            }
                        }
                ).setCurrentValue(1)
                .animateTo(0.2f);
        SpringAnimator.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 45, 0)
                .setCurrentValue(1)
                .animateTo(0f);
    }

    public static void scaleOut(final View view, SpringSystem springSystem) {
        scaleOut(view, springSystem, null);
    }

    public static void pulse(View view, SpringSystem springSystem) {
        pulse(view, springSystem, null);
    }

    public static void pulse(View view, SpringSystem springSystem, Runnable endAction) {
        // Both springs start at once and write the same scale: this one heads from 1 to 0.8, the
        // next from 0.8 to 1, and endAction hangs on the second.
        SpringAnimatorFactory.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 22, 0)
                .setCurrentValue(1)
                .animateTo(0.8f);
        SpringAnimatorFactory.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 22, 0)
                .setEndAction(endAction)
                .setCurrentValue(0.8f)
                .animateTo(1);
    }

    /**
     * Springs a view up from 0.8 of its size to its full size, then endAction runs.
     */
    public static void springAnimate(View view, SpringSystem springSystem, @Nullable Runnable endAction) {
        SpringAnimatorFactory.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 22, 0)
                .setEndAction(endAction)
                .setCurrentValue(0.8f)
                .animateTo(1);
    }

    /**
     * The press feedback of a tapped icon: it shrinks and springs back.
     */
    public static void playClickAnim(View view, SpringSystem springSystem) {
        pulse(view, springSystem);
    }

    public static void staggerX(View view, SpringSystem springSystem) {
        staggerX(view, springSystem, null);
    }

    public static void staggerX(View view, SpringSystem springSystem, Runnable endAction) {
        // Starts from the animator's built-in 0.08, about 5 dp right of the recorded x, and
        // springs toward 0; tension 1500 with friction 10 is lightly damped, so the view swings
        // back and forth before settling. The 0 passed here is ignored, as
        // StaggeredXSpringAnimator always aims at 0.
        StaggeredXSpringAnimator.create(springSystem)
                .setTargets(view)
                .setSpringConfig(1500, 10, 0)
                .setEndAction(endAction)
                .animateTo(0);

    }

    public static void staggerX(View view, int delay, SpringSystem springSystem, Runnable endAction) {
        // Same shake as the three-argument staggerX, held back by delay.
        StaggeredXSpringAnimator.create(springSystem)
                .setTargets(view)
                .setSpringConfig(1500, 10, 0)
                .setDelay(delay)
                .setEndAction(endAction)
                .animateTo(0);
    }

    public static void rotate(View view, SpringSystem springSystem, int degree, Runnable endAction) {
        // The spring starts degree away from the present rotation and returns to it: at rotation 0
        // with degree 20, the view jumps to 20 degrees and springs back to 0. No spring config is
        // set here.
        RotationSpringAnimator.create(springSystem)
                .setTargets(view)
                .setEndAction(endAction)
                .setCurrentValue(view.getRotation() + degree)
                .animateTo(view.getRotation());
    }

    public static void wobble(View view, SpringSystem springSystem, Runnable endAction) {
        // wobble is rotate with a fixed 20 degrees: the view tips 20 degrees from its present
        // rotation and springs back.
        rotate(view, springSystem, 20, endAction);
    }

    public static void fadeIn(final View view, SpringSystem springSystem) {
        fadeIn(view, springSystem, null);
    }

    public static void fadeIn(final View view, SpringSystem springSystem, Runnable endAction) {
        fadeIn(view, springSystem, 0, endAction);
    }

    public static void fadeIn(final View view, SpringSystem springSystem, final int delay) {
        fadeIn(view, springSystem, delay, null, null);
    }

    public static void fadeIn(final View view, SpringSystem springSystem, final int delay, Runnable endAction) {
        fadeIn(view, springSystem, delay, null, endAction);
    }

    public static void fadeIn(final View view, SpringSystem springSystem, final int delay, final Runnable startAction, Runnable endAction) {
        // Every fadeIn overload ends here with start alpha 0, and delay 0 and null actions unless
        // given.
        fadeInFrom(view, springSystem, delay, startAction, endAction, 0f);
    }

    private static void fadeInFrom(final View view, SpringSystem springSystem, final int delay, final Runnable startAction, Runnable endAction, final float startAlpha) {
        SpringAnimator.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 45, 0)
                .setDelay(delay)
                .setStartAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Alpha and visibility are set only when the spring starts, after
                                // any delay, so the view keeps its present look while it waits;
                                // the spring's start value equals startAlpha so the first frame
                                // does not jump.
                                view.setAlpha(startAlpha);
                                view.setVisibility(View.VISIBLE);
                                if (startAction != null) {
                                    startAction.run();
                                }
                            }
                        }
                )
                .setEndAction(endAction)
                .setCurrentValue(startAlpha)
                .animateTo(1f);
    }

    public static void popIn(final View view, SpringSystem springSystem, final int delay, final Runnable startAction, Runnable endAction) {
        // The view shows, its scale springing from 0.6 and its alpha from transparent (the callers
        // zero the alpha as the pop starts).
        fadeIn(view, springSystem, delay, null, null);
        // The scale spring carries the caller's startAction and endAction; the alpha fade started
        // above has neither, and both wait the same delay.
        SpringAnimatorFactory.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 22, 0)
                .setDelay(delay)
                .setStartAction(startAction)
                .setEndAction(endAction)
                .setCurrentValue(0.6F)
                .animateIn();
    }

    public static void springBounce(View view, SpringSystem springSystem, int delay, Runnable endAction) {
        springBounce(view, springSystem, delay, null, endAction);
    }

    /**
     * After delay, the view springs up from nothing to its full size with a loose spring, so that
     * it overshoots and bounces back; startAction runs as it starts, endAction once it settles.
     */
    public static void springBounce(View view, SpringSystem springSystem, int delay, Runnable startAction, Runnable endAction) {
        SpringAnimatorFactory.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 15, 0)
                .setDelay(delay)
                .setStartAction(startAction)
                .setEndAction(endAction)
                .setCurrentValue(0f)
                .animateIn();
    }

    public static void springTo(View view, SpringSystem springSystem, int offsetX, int offsetY) {
        springTo(view, springSystem, offsetX, offsetY, 0);
    }

    /**
     * After delay, the view springs by offsetX, offsetY from the translation it has when the move
     * starts.
     */
    public static void springTo(final View view, SpringSystem springSystem, final int offsetX, final int offsetY, int delay) {
        // The start translation is read in the start action, after the delay, into a final array
        // the anonymous class can write; e.g. start (10, 0) and offset (100, -50) put the view at
        // (60, -25) when the value is 0.5.
        final float[] start = new float[2];
        BaseSpringAnim anim = new BaseSpringAnim() {
            @Override
            public void updateView(int index, View target, float value) {
                target.setTranslationX(start[0] + offsetX * value);
                target.setTranslationY(start[1] + offsetY * value);
            }
        };
        // An anonymous BaseSpringAnim has no create factory, so the spring is attached here by
        // hand, as the subclasses' create methods do.
        anim.spring = springSystem.createSpring();
        anim.setTargets(view)
                .setSpringConfig(500, 45, 0)
                .setDelay(delay)
                .setStartAction(new Runnable() {
                    @Override
                    public void run() {
                        start[0] = view.getTranslationX();
                        start[1] = view.getTranslationY();
                    }
                })
                .animateIn();
    }

    public static void fadeOut(final View view, SpringSystem springSystem) {
        fadeOut(view, springSystem, null);
    }

    public static void fadeOut(final View view, SpringSystem springSystem, final Runnable endAction) {
        fadeOut(view, springSystem, 0, null, endAction);
    }

    public static void fadeOut(final View view, SpringSystem springSystem, final int delay, final Runnable startAction, final Runnable endAction) {
        // Read at call time, not after the delay: a delayed fade starts the spring from this value
        // even if the alpha changed meanwhile.
        final float alpha = view.getAlpha();
        SpringAnimator.create(springSystem)
                .setCurrentValue(alpha)
                .setTargets(view)
                .setSpringConfig(500, 45, 0)
                .setDelay(delay)
                .setStartAction(startAction)
                .setEndAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                // INVISIBLE once the fade ends and before endAction, matching the
                                // ViewPropertyAnimator animateOut.
                                view.setVisibility(View.INVISIBLE);
                                if (endAction != null) {
                                    endAction.run();
                                }
                            }
                        }
                )
                .animateTo(0f);
    }

    public static void slideIn(final View target, SpringSystem springSystem, int offsetX, int offsetY) {
        SpringAnimator2.create(springSystem)
                .setNegativeOffsetY(offsetY)
                .setNegativeOffsetX(offsetX)
                .setTargets(target)
                .setSpringConfig(500, 45, 0)
                .animateIn();
    }

    // slideIn with a start delay; the offsets and spring config are the same.
    public static void slideInDelayed(final View target, SpringSystem springSystem, int offsetX, int offsetY, int delay) {
        SpringAnimator2.create(springSystem)
                .setNegativeOffsetY(offsetY)
                .setNegativeOffsetX(offsetX)
                .setTargets(target)
                .setDelay(delay)
                .setSpringConfig(500, 45, 0)
                .animateIn();
    }

    public static void moveTo(View targetView, SpringSystem springSystem, int baseX, int baseY, int targetX, int targetY, Runnable startAction, Runnable endAction) {
        SpringAnimator2.create(springSystem)
                .setBase(baseX, baseY)
                .setTarget(targetX, targetY)
                .setTargets(targetView)
                .setStartAction(startAction)
                .setSpringConfig(500, 45, 0)
                .setEndAction(endAction)
                .animateIn();
    }

    public static void explode(View target, Activity rootMaybe) {
        // A particle burst from the leonids library: the pool holds up to 80 particles of the
        // ic_explode drawable, each living 1000 ms.
        com.plattysoft.leonids.ParticleSystem emitter = new com.plattysoft.leonids.ParticleSystem(
                rootMaybe,
                80,
                LingoDarwinResources.Drawable2.ic_explode,
                1000L
        );

        // oneShot fires 20 particles once from the target view; each moves at 0.14 to 0.18 px per
        // ms, is drawn at 1 to 2 times its size, starts turned 0 to 180 degrees, and fades from
        // alpha 100 to 0 between 750 and 1000 ms of its life.
        emitter.setSpeedRange(0.14f, 0.18f)
                .setScaleRange(1f, 2)
                .addModifier(
                        new com.plattysoft.leonids.modifiers.AlphaModifier(
                                100,
                                0,
                                750,
                                1000,
                                new DecelerateInterpolator()
                        )
                )
                .setInitialRotationRange(0, 180)
                .oneShot(target, 20, new DecelerateInterpolator());
    }

    public static void slideInY(View view, SpringSystem springSystem, float yOffset, int delay, Runnable endAction) {
        // Friction 60 is more damped than the 45 used by slideIn, so this slide settles with less
        // swing.
        SpringAnimator2.create(springSystem)
                .setNegativeOffsetY(yOffset)
                .setTargets(view)
                .setSpringConfig(500, 60, 0)
                .setEndAction(endAction)
                .setDelay(delay)
                .animateIn();
    }

    public static void slideInY(View view, SpringSystem springSystem, float yOffset, Runnable endAction) {
        AnimHelper.slideInY(view, springSystem, yOffset, 0, endAction);
    }

    public static void fadeTo(View view, SpringSystem springSystem, float newAlpha, Runnable endAction) {
        // Springs from the view's present alpha to newAlpha with friction 60; endAction may be
        // null.
        SpringAnimator.create(springSystem)
                .setTargets(view)
                .setSpringConfig(500, 60, 0)
                .setEndAction(endAction)
                .setCurrentValue(view.getAlpha())
                .animateTo(newAlpha);
    }

    public static void fadeTo(View view, SpringSystem springSystem, float newAlpha) {
        AnimHelper.fadeTo(view, springSystem, newAlpha, null);
    }

    public static void slideInFromBelow(View view, SpringSystem springSystem, float offsetY, int delay, Runnable endAction) {
        // Uses setOffsetY where slideInY uses setNegativeOffsetY, with the same friction 60 and
        // delay handling.
        SpringAnimator2.create(springSystem)
                .setOffsetY(offsetY)
                .setTargets(view)
                .setDelay(delay)
                .setSpringConfig(500, 60, 0)
                .setEndAction(endAction)
                .animateIn();
    }

    public static void staggerSlideInFromBelow(SpringSystem springSystem, int delay, float offsetY, Runnable endAction, View... views) {
        // With delay 50 and four views the delays are 0, 50, 100 and 150 ms; endAction goes only
        // to the last view, which starts last. With no views nothing runs and endAction is never
        // called.
        for (int i = 0; i < views.length; i++) {
            SpringAnimator2.create(springSystem)
                    .setOffsetY(offsetY)
                    .setTargets(views[i])
                    .setDelay(delay * i)
                    .setSpringConfig(500, 80, 0)
                    .setEndAction(i == views.length - 1 ? endAction : null)
                    .animateIn();
        }
    }
}
