/*
 * Delivers exercise events and performance events, each with a Runnable for the receiver to run.
 * The nested defaults class stands in for a Kotlin default argument. Bit 2 of the mask means the
 * caller left out the runnable, so a shared no-op takes its place. A non-null marker means a super
 * call, which throws.
 */
package com.liulishuo.lingodarwin.exercise.base;

import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent;
import com.liulishuo.lingodarwin.exercise.base.data.event.EventContext;

public interface EventHandler {

    public final class ExerciseEventListenerDefaults {
        public static void onEvent(EventHandler exerciseEventListener, CCEvent cCEvent, Runnable runnable, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onActivityEventGenerated");
            }
            // With mask 2 the given runnable is replaced by the no-op; with mask 0 the caller's
            // runnable passes through unchanged.
            if ((mask & 2) != 0) {
                runnable = EventNoOpRunnable.instance;
            }
            exerciseEventListener.onEvent(cCEvent, runnable);
        }

        public static void onPerformanceEvent(EventHandler exerciseEventListener, EventContext eventContext, Runnable runnable, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onPerformanceGenerated");
            }
            if ((mask & 2) != 0) {
                // This swaps in the performance no-op, which is a separate instance from the event
                // no-op.
                runnable = PerformanceNoOpRunnable.instance;
            }
            exerciseEventListener.onPerformanceEvent(eventContext, runnable);
        }
    }

    void onEvent(CCEvent cCEvent, Runnable runnable);

    void onPerformanceEvent(EventContext eventContext, Runnable runnable);
}
