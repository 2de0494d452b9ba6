package com.liulishuo.lingodarwin.center.base;

/**
 * A no-argument action, e.g. the retry of a loading-state view.
 */
public interface Action02 {
    void call();
}
