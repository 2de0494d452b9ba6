package com.liulishuo.lingodarwin.b2blive.base.data;

import kotlin.Metadata;

/**
 * Lifecycle of a streaming room. UNKNOWN is the first value, so it has ordinal 0.
 */
@Metadata
public enum StreamingRoomState {
    UNKNOWN,
    NO_STARTED,
    PREPARING,
    STARTED,
    END
}
