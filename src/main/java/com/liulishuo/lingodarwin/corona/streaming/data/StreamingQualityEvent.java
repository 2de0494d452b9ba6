package com.liulishuo.lingodarwin.corona.streaming.data;

/**
 * Abstract marker type for quality events.
 */
@kotlin.Metadata
public abstract class StreamingQualityEvent extends StreamingEvent {
}
