/*
 * A chainable animation: set start and end callbacks, then call start.
 */
package com.liulishuo.lingodarwin.ui.anim.chain;

public interface AnimationBuilder {
    AnimationBuilder setEndAction(Runnable runnable);

    AnimationBuilder setStartAction(Runnable runnable);

    void start();
}
