/*
 * Drives one or more views from a single Rebound spring, and subclasses turn each spring value
 * into a view change in updateView. The caller sets the spring up through a subclass's create
 * factory, adds targets and options with the chained setters, then calls animateTo, animateIn or
 * start. animateTo resets the spring to currentValue and posts the move on the first target after
 * delay ms. On every spring frame, the listener posts one pooled UpdateRunnable per target, and
 * that runnable calls updateView on the main thread. The end action runs when the spring comes to
 * rest, and then the spring is destroyed.
 */
package com.liulishuo.lingodarwin.ui.animation;

import android.view.View;

import com.liulishuo.lingodarwin.ui.UiLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class BaseSpringAnim {
    /**
     * Runs when the spring comes to rest, or at once when animateTo finds the start value already
     * at the end value.
     */
    protected Runnable endAction;
    /**
     * Per-target post delays in ms, by target index; a null list or a missing entry means no delay
     * for that target.
     */
    private List<Long> delays;
    /**
     * Set by the subclasses' create factories; every setter and animateTo here uses it, so it must
     * exist before they are called.
     */
    protected com.facebook.rebound.Spring spring;
    protected Runnable startAction;
    protected ArrayList<Boolean> targetFlags;
    protected List<View> mTargets;
    /**
     * The value the spring is reset to when animateTo begins; with the default 0, animateIn runs
     * from 0 to 1.
     */
    protected double currentValue = 0.0d;
    /**
     * Milliseconds between the animateTo call and the spring getting its end value.
     */
    protected int delay;
    /**
     * Kept so the next animateTo can detach it before attaching a fresh one.
     */
    private com.facebook.rebound.SpringListener springListener;

    public abstract void updateView(int index, View target, float value);

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array; a view's position in it
     * is the index later passed to updateView.
     */
    public BaseSpringAnim setTargets(View... targets) {
        this.mTargets = Arrays.asList(targets);
        this.targetFlags = new ArrayList<>(this.mTargets.size());
        Collections.fill(this.targetFlags, Boolean.FALSE);
        return this;
    }

    /**
     * The list is kept as passed, so views are updated in the list's order and indexed by their
     * position in it.
     */
    public BaseSpringAnim setTargetList(List<View> targetList) {
        this.mTargets = targetList;
        this.targetFlags = new ArrayList<>(this.mTargets.size());
        Collections.fill(this.targetFlags, Boolean.FALSE);
        return this;
    }

    /**
     * Tension and friction replace the spring's config; moveStart becomes the spring's velocity
     * only when it is non-zero, so passing 0 leaves the velocity as it was.
     */
    public BaseSpringAnim setSpringConfig(int tension, int friction, double moveStart) {
        this.spring.setSpringConfig(new com.facebook.rebound.SpringConfig(tension, friction));
        if (moveStart != 0.0d) {
            this.spring.setVelocity(moveStart);
        }
        return this;
    }

    public BaseSpringAnim setEndAction(Runnable runnable) {
        this.endAction = runnable;
        return this;
    }

    public BaseSpringAnim setStartAction(Runnable runnable) {
        this.startAction = runnable;
        return this;
    }

    public BaseSpringAnim setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public BaseSpringAnim setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        return this;
    }

    /**
     * mTargets must hold at least one view, because the start is posted on the first target after
     * delay milliseconds. Each call replaces the listener attached by the previous call.
     */
    public void animateTo(final double end) {
        // Without this removal, a second call would leave two listeners, and each frame would post
        // every update twice.
        if (this.springListener != null) {
            this.spring.removeListener(this.springListener);
        }
        this.springListener = createSpringListener();
        this.spring.addListener(this.springListener);
        // Resets the spring to the configured start, so every run begins from currentValue and not
        // from where the last run stopped.
        this.spring.setCurrentValue(this.currentValue);
        ViewSprings.trackSpring(this.spring, this.mTargets);
        this.mTargets.get(0).postDelayed(new Runnable() {
            @Override
            public void run() {
                // With an end action set and a start already within 1e-6 of end, the spring is
                // never moved and the end action runs directly, e.g. from(1f) followed by
                // animateIn() finishes at once; with no end action the spring still gets the end
                // value.
                if (Math.abs(BaseSpringAnim.this.currentValue - end) <= 1.0E-6d && BaseSpringAnim.this.endAction != null) {
                    UiLog.debug("SpringAnim", "currentValue:" + BaseSpringAnim.this.currentValue + ", endValue:" + end);
                    BaseSpringAnim.this.endAction.run();
                    return;
                }
                try {
                    // Setting the end value starts the motion, which triggers the listener's
                    // activate, update and at-rest callbacks.
                    BaseSpringAnim.this.spring.setEndValue(end);
                } catch (Exception e) {
                    // ignored
                }
            }
        }, this.delay);
    }

    public void animateIn() {
        animateTo(1.0d);
    }

    // The fluent names SpringDialog uses for the setters above.

    public BaseSpringAnim withConfig(int tension, int friction, double moveStart) {
        return setSpringConfig(tension, friction, moveStart);
    }

    public BaseSpringAnim target(View target) {
        return setTargets(target);
    }

    public BaseSpringAnim from(float currentValue) {
        return setCurrentValue(currentValue);
    }

    public BaseSpringAnim withEndAction(Runnable runnable) {
        return setEndAction(runnable);
    }

    public BaseSpringAnim springConfig(int tension, int friction, double moveStart) {
        return setSpringConfig(tension, friction, moveStart);
    }

    public BaseSpringAnim onEnd(Runnable runnable) {
        return setEndAction(runnable);
    }

    /** Same as {@link #animateIn()}: animates from the current value to 1. */
    public void start() {
        animateIn();
    }

    private com.facebook.rebound.SpringListener createSpringListener() {
        return new com.facebook.rebound.SimpleSpringListener() {
            @Override
            public void onSpringActivate(com.facebook.rebound.Spring spring) {
                if (BaseSpringAnim.this.startAction != null) {
                    BaseSpringAnim.this.startAction.run();
                }
            }

            @Override
            public void onSpringUpdate(com.facebook.rebound.Spring spring) {
                // Read once per frame and captured by each posted runnable, so a view with a delay
                // still gets this frame's value later.
                float value = (float) spring.getCurrentValue();
                for (int i = 0; i < BaseSpringAnim.this.mTargets.size(); i++) {
                    View target = BaseSpringAnim.this.mTargets.get(i);
                    long delay = 0;
                    if (!(BaseSpringAnim.this.delays == null || BaseSpringAnim.this.delays.size() <= i)) {
                        delay = ((Long) BaseSpringAnim.this.delays.get(i)).longValue();
                    }
                    // Each view gets its own runnable from the pool; the runnable recycles itself
                    // after running.
                    target.postDelayed(UpdateRunnable.obtain(BaseSpringAnim.this, i, target, value), delay);
                }
            }

            @Override
            public void onSpringAtRest(com.facebook.rebound.Spring spring) {
                // The end action runs before destroy, so it still sees the spring's final state.
                if (BaseSpringAnim.this.endAction != null) {
                    BaseSpringAnim.this.endAction.run();
                }
                spring.destroy();
            }
        };
    }

    // Pooled runnable that applies one spring value to a single target view.
    private static class UpdateRunnable implements Runnable {
        /**
         * Head of a free list of idle runnables, linked through nextPooled and guarded by
         * poolLock.
         */
        private static UpdateRunnable pool;
        private static final Object poolLock = new Object();
        /**
         * Number of runnables in the free list; recycle stops adding at 50, and extra runnables
         * are simply left for garbage collection.
         */
        private static int poolSize = 0;
        private int index;
        private UpdateRunnable nextPooled;
        private BaseSpringAnim owner;
        /**
         * Held weakly so that a pending update does not keep a discarded view alive.
         */
        private WeakReference<View> viewRef;
        private float value;

        private UpdateRunnable(BaseSpringAnim owner, int index, View view, float resultValue) {
            init(owner, index, view, resultValue);
        }

        @Override
        public void run() {
            View view = this.viewRef.get();
            // If the view was collected before the post ran, the update is skipped, but the
            // runnable is still returned to the pool.
            if (view != null) {
                this.owner.updateView(this.index, view, this.value);
            }
            recycle();
        }

        private void init(BaseSpringAnim owner, int index, View view, float resultValue) {
            this.owner = owner;
            this.index = index;
            this.viewRef = new WeakReference<>(view);
            this.value = resultValue;
        }

        /**
         * References are cleared before pooling, so a pooled runnable holds neither the view nor
         * the animation.
         */
        private void recycle() {
            this.index = 0;
            this.value = 0.0f;
            this.viewRef.clear();
            this.viewRef = null;
            this.owner = null;
            synchronized (poolLock) {
                if (poolSize < 50) {
                    this.nextPooled = pool;
                    pool = this;
                    poolSize++;
                }
            }
        }

        /**
         * Pops the free list's head under the lock, or allocates a new runnable outside the lock
         * when the list is empty.
         */
        private static UpdateRunnable obtain(BaseSpringAnim owner, int index, View view, float resultValue) {
            synchronized (poolLock) {
                if (pool != null) {
                    UpdateRunnable runnable = pool;
                    pool = runnable.nextPooled;
                    runnable.nextPooled = null;
                    runnable.init(owner, index, view, resultValue);
                    poolSize--;
                    return runnable;
                }
            }
            return new UpdateRunnable(owner, index, view, resultValue);
        }
    }
}
