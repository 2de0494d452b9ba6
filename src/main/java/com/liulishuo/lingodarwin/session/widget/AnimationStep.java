/*
 * A single animation step, started with an endAction callback.
 */
package com.liulishuo.lingodarwin.session.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface AnimationStep {
    void startAnimation(Function0<Unit> endAction);
}
