/*
 * Callback that segment starters, finishers and listeners receive to report back through.
 */
package com.liulishuo.engzo.bell.business.process;

public interface ProcessCallback {
    void onFinish2();
}
