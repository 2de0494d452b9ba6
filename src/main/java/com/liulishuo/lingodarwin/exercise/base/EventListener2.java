/*
 * Single-method listener that receives CCEvent instances, with no completion runnable.
 */
package com.liulishuo.lingodarwin.exercise.base;

import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent;

public interface EventListener2 {
    void onCCEvent(CCEvent cCEvent);
}
