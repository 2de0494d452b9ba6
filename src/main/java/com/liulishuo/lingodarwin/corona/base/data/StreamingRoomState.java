package com.liulishuo.lingodarwin.corona.base.data;

import kotlin.Metadata;

/**
 * Life cycle of a streaming room, with UNKNOWN as the fallback.
 */
@Metadata
public enum StreamingRoomState {
    UNKNOWN,
    NO_STARTED,
    PREPARING,
    STARTED,
    END
}
