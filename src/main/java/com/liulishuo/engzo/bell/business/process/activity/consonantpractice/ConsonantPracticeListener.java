package com.liulishuo.engzo.bell.business.process.activity.consonantpractice;

import kotlin.Metadata;

@Metadata
public interface ConsonantPracticeListener {
    /**
     * Invoked once the consonant practice has finished.
     */
    void onPracticeDone();
}
