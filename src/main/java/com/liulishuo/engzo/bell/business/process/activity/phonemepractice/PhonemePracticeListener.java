/*
 * Listener with one hook for when phoneme practice has finished.
 */
package com.liulishuo.engzo.bell.business.process.activity.phonemepractice;

public interface PhonemePracticeListener {
    void onPracticeFinished();
}
