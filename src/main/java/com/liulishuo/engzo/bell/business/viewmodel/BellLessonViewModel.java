/*
 * Holds one in-memory flag marking whether the lesson had an incorrect answer; it starts false and
 * is not persisted.
 */
package com.liulishuo.engzo.bell.business.viewmodel;

import androidx.lifecycle.ViewModel;

public final class BellLessonViewModel extends ViewModel {
    private boolean hasIncorrectAnswer;

    public final boolean getHasIncorrectAnswer() {
        return this.hasIncorrectAnswer;
    }

    public final void setHasIncorrectAnswer(boolean hasIncorrectAnswer) {
        this.hasIncorrectAnswer = hasIncorrectAnswer;
    }
}
