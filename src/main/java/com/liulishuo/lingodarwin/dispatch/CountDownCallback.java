/*
 * Two notifications a countdown user implements: onFinish and onIdle.
 */
package com.liulishuo.lingodarwin.dispatch;

public interface CountDownCallback {
    void onFinish();

    void onIdle();
}
