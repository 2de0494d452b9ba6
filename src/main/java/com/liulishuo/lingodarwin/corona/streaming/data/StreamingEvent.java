package com.liulishuo.lingodarwin.corona.streaming.data;

/**
 * Abstract root of all streaming event kinds; it holds no state.
 */
@kotlin.Metadata
public abstract class StreamingEvent {
}
