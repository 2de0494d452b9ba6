/*
 * Receives each tick with the remaining count and the total.
 */
package com.liulishuo.lingodarwin.dispatch;

public interface CountDownTickListener {
    void onTick(int remaining, int total);
}
