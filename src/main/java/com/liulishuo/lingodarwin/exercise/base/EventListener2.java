package com.liulishuo.lingodarwin.exercise.base;

import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent;

import kotlin.Metadata;

/**
 * Listener for CCEvent callbacks.
 */
@Metadata
public interface EventListener2 {
    void onCCEvent(CCEvent cCEvent);
}
