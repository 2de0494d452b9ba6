/*
 * Immutable holder of a current count and a total, fixed by the constructor; nothing checks that
 * current stays within total.
 */
package com.liulishuo.lingodarwin.customtocustom.warmup;

public final class WarmupCounter {
    private final int current;
    private final int total;

    public WarmupCounter(int current, int total) {
        this.current = current;
        this.total = total;
    }

    public final int getCurrent() {
        return this.current;
    }

    public final int getTotal() {
        return this.total;
    }
}
