package com.liulishuo.lingodarwin.exercise.base;

import kotlin.Metadata;

/**
 * Single check for whether the exercise may move on.
 */
@Metadata
public interface ExerciseStateChecker {
    boolean canProceed();
}
