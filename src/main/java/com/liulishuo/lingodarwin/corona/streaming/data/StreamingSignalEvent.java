/*
 * Abstract StreamingEvent subtype with no members, used to group signal events.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

public abstract class StreamingSignalEvent extends StreamingEvent {
}
