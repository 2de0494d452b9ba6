/*
 * Contract for components whose work can be suspended and later continued.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.record;

public interface Pausable {
    void pause();

    void resume();
}
