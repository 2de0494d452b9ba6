/*
 * Declares one callback, release, that takes no arguments and returns nothing.
 */
package com.liulishuo.lingodarwin.exercise.base.entity;

public interface PauseActivityCallback {
    void release();
}
