package com.liulishuo.lingodarwin.corona.streaming.data;

/**
 * Abstract marker type for command events.
 */
@kotlin.Metadata
public abstract class StreamingCommandEvent extends StreamingEvent {
}
