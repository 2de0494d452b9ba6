/*
 * Abstract StreamingEvent subtype with no members, used to group command events.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

public abstract class StreamingCommandEvent extends StreamingEvent {
}
