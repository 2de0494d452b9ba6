/*
 * Mutable holder for a coin count that starts at the constructor value; it performs no range
 * checks.
 */
package com.liulishuo.lingodarwin.session.activity;

public final class CoinCounter {
    private int coinCount;

    public CoinCounter(int defaultCount) {
        this.coinCount = defaultCount;
    }

    public final int getCoinCount() {
        return this.coinCount;
    }

    public final void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }
}
