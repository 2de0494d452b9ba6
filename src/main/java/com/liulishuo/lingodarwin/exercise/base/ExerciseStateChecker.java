/*
 * Single query that reports whether an exercise may go on.
 */
package com.liulishuo.lingodarwin.exercise.base;

public interface ExerciseStateChecker {
    boolean canProceed();
}
