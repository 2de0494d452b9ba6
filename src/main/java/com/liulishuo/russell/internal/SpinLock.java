/*
 * Tracks ownership in an AtomicReference holding the owning thread, with null meaning free. lock
 * busy-waits on compareAndSet from null, tryLock tries once, and unlock clears the owner only when
 * the calling thread holds it. A thread that calls lock again while owning it spins forever,
 * because the slot is never null.
 */
package com.liulishuo.russell.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class SpinLock {
    private AtomicReference<Thread> owner = new AtomicReference<>();

    // Spins until the lock is taken; returns false if it had to wait for it.
    public final boolean lock() {
        Thread currentThread = Thread.currentThread();
        boolean acquiredImmediately = true;
        while (!this.owner.compareAndSet(null, currentThread)) {
            acquiredImmediately = false;
        }
        return acquiredImmediately;
    }

    public final boolean tryLock() {
        Thread currentThread = Thread.currentThread();
        Thread thread = null;
        return this.owner.compareAndSet(
                thread,
                currentThread
        );
    }

    /**
     * When a thread other than the owner calls this, compareAndSet fails and the lock stays held.
     */
    public final void unlock() {
        Thread currentThread = Thread.currentThread();
        Thread thread = null;
        this.owner.compareAndSet(
                currentThread,
                thread
        );
    }
}
