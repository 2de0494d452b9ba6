/*
 * Listener that is notified when consonant practice is done.
 */
package com.liulishuo.engzo.bell.business.process.activity.consonantpractice;

public interface ConsonantPracticeListener {
    void onPracticeDone();
}
