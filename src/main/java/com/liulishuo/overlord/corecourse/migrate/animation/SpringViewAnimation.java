/*
 * Base for spring-driven view animations. Subclasses create the spring, optionally capture
 * per-target state in setTargets, and implement applyProgress. animateTo attaches a fresh
 * listener, resets the spring to restThreshold and posts the end value after delay. Each spring
 * update then posts one pooled runnable per target, offset by that target's delay, which calls
 * applyProgress. When the spring comes to rest, onEnd runs and the spring is destroyed.
 */
package com.liulishuo.overlord.corecourse.migrate.animation;

import android.view.View;

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * View的Spring动画基类
 */
public abstract class SpringViewAnimation {

    protected ArrayList<Boolean> targetFlags;

    /**
     * Reusable carrier for one applyProgress call. Idle instances form a singly linked free list
     * of at most 50, guarded by poolLock because that state is static.
     */
    private static class PooledRunnable implements Runnable {
        private SpringViewAnimation owner;
        private PooledRunnable nextInPool;
        private int index;
        private View view;
        private float value;

        private static final Object poolLock = new Object();
        private static PooledRunnable poolHead;
        private static int poolSize = 0;

        private PooledRunnable(SpringViewAnimation owner, int index, View view, float value) {
            setFields(owner, index, view, value);
        }

        @Override
        public void run() {
            owner.applyProgress(index, view, value);
            // Recycling right after the call means each obtained instance runs once. Its fields
            // are cleared first, so pooled instances keep no view reference.
            recycle();
        }

        private void setFields(SpringViewAnimation owner, int index, View view, float value) {
            this.owner = owner;
            this.index = index;
            this.view = view;
            this.value = value;
        }

        private void recycle() {
            owner = null;
            index = 0;
            view = null;
            value = 0;
            synchronized (poolLock) {
                // Once 50 instances are idle, further recycled ones are dropped and left to the
                // garbage collector.
                if (poolSize < 50) {
                    nextInPool = poolHead;
                    poolHead = this;
                    poolSize++;
                }
            }
        }

        private static PooledRunnable obtain(SpringViewAnimation owner, int index, View view, float value) {
            synchronized (poolLock) {
                if (poolHead != null) {
                    PooledRunnable r = poolHead;
                    poolHead = r.nextInPool;
                    r.nextInPool = null;
                    r.setFields(owner, index, view, value);
                    poolSize--;
                    return r;
                }
            }
            return new PooledRunnable(owner, index, view, value);
        }
    }

    protected com.facebook.rebound.Spring spring;
    protected List<View> mTargets;

    /**
     * Optional post delays in milliseconds, matched to targets by index.
     */
    private List<Long> delays;

    protected Runnable onStart;
    protected Runnable onEnd;
    protected int delay;
    /**
     * Also serves as the spring's starting value, because animateTo sets the current value to it.
     */
    protected double restThreshold = 0;
    private com.facebook.rebound.SpringListener springListener;

    public SpringViewAnimation setTargets(View... mTargets) {
        this.mTargets = Arrays.asList(mTargets);
        this.targetFlags = new ArrayList<Boolean>(this.mTargets.size());
        Collections.fill(this.targetFlags, false);
        return this;
    }

    public SpringViewAnimation setTargets(ArrayList<View> targets) {
        this.mTargets = targets;
        this.targetFlags = new ArrayList<Boolean>(this.mTargets.size());
        Collections.fill(this.targetFlags, false);
        return this;
    }

    public SpringViewAnimation setDelays(List<Long> delays) {
        this.delays = delays;
        return this;
    }

    /**
     * Only configures the spring; nothing moves until animateTo. A velocity of 0 leaves the
     * spring's velocity unchanged.
     */
    public SpringViewAnimation startSpring(int tension, int firction, double velocity) {
        com.facebook.rebound.SpringConfig springConfig = new com.facebook.rebound.SpringConfig(tension, firction);
        spring.setSpringConfig(springConfig);
        if (velocity != 0) {
            spring.setVelocity(velocity);
        }
        return this;
    }

    public SpringViewAnimation setOnEnd(Runnable onEnd) {
        this.onEnd = onEnd;
        return this;
    }

    public SpringViewAnimation setOnStart(Runnable onStart) {
        this.onStart = onStart;
        return this;
    }

    public SpringViewAnimation setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public SpringViewAnimation setRestThreshold(float threshold) {
        this.restThreshold = threshold;
        return this;
    }

    public void animateTo(final double value) {

        // Removing the previous listener keeps repeated calls from handling every update twice.
        if (springListener != null) {
            spring.removeListener(springListener);
        }
        springListener = createListener();
        spring.addListener(springListener);
        spring.setCurrentValue(restThreshold);
        // Posting goes through the first target, so targets must be set and non-empty.
        mTargets.get(0).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    spring.setEndValue(value);
                }
                catch (Exception e) {
                    // Covers the case the log message names: the spring is destroyed before the
                    // delayed call runs.
                    CoreCourseLogger.logException(this, e,
                            "springAnim destroyed before mSpring.setEndValue");
                }
            }
        }, delay);
    }

    public void animateToEnd() {
        animateTo(1);
    }

    public com.facebook.rebound.SpringListener createListener() {
        return new com.facebook.rebound.SpringListener() {
            @Override
            public void onSpringActivate(com.facebook.rebound.Spring spring) {
                if (onStart != null) {
                    onStart.run();
                }
            }

            @Override
            public void onSpringUpdate(com.facebook.rebound.Spring spring) {
                double value = spring.getCurrentValue();
                for (int i=0;i<mTargets.size();i++) {
                    View view = mTargets.get(i);
                    long realDelay = 0;
                    // When the delay list is shorter than the target list, the remaining targets
                    // get 0 ms.
                    if (delays != null && delays.size() > i) {
                        realDelay = delays.get(i);
                    }
                    if (view != null) {
                        // The value is narrowed to float and captured now, so each delayed
                        // runnable applies this frame's value, not a later one.
                        view.postDelayed(PooledRunnable.obtain(SpringViewAnimation.this, i,
                                view, (float) value), realDelay);
                    }
                }
            }

            @Override
            public void onSpringAtRest(com.facebook.rebound.Spring spring) {
                if (onEnd != null) {
                    onEnd.run();
                }
                // onEnd runs before destroy, so it can still read the spring.
                spring.destroy();
            }

            @Override
            public void onSpringEndStateChange(com.facebook.rebound.Spring spring) {
            }
        };
    }

    /**
     * Runs through a view post once per target per update. The index follows the target order, and
     * val is the raw spring value, which may pass the end value when the spring overshoots.
     */
    public abstract void applyProgress(int index, View view, float val);
}
