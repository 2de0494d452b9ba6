/*
 * Contract for switching a control between its usable and unusable states.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.record;

public interface Enableable {
    void disable();

    void enable();
}
