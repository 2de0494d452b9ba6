package com.liulishuo.overlord.home.widget;

import kotlin.Metadata;
import kotlin.Pair;

@Metadata
public interface LearningProgressWidget {
    void hideLoading();

    void showLoading();

    void setLearningProgress(Pair<Integer, Integer> progress);
}
