/*
 * Abstract StreamingEvent subtype with no members, used to group quality events.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

public abstract class StreamingQualityEvent extends StreamingEvent {
}
