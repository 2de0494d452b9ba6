package com.liulishuo.lingodarwin.corona.streaming.data.ui;

import kotlin.Metadata;

@Metadata
public final class LongValueState extends Payload<Long> {
    public LongValueState(long value) {
        // The null second argument is passed to Payload's constructor along with the boxed value.
        super(value, null);
    }
}
