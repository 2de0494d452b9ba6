/*
 * Empty abstract root that the command, quality, signal and state event types extend.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

public abstract class StreamingEvent {
}
