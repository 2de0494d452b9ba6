/*
 * View contract for showing or hiding a loading state and setting a learning progress given as a
 * pair of integers.
 */
package com.liulishuo.overlord.home.widget;

import kotlin.Pair;

public interface LearningProgressWidget {
    void hideLoading();

    void showLoading();

    void setLearningProgress(Pair<Integer, Integer> progress);
}
