/*
 * Abstract StreamingEvent subtype with no members, used to group state events.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

public abstract class StreamingStateEvent extends StreamingEvent {
}
