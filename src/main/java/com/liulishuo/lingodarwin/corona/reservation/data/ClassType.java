package com.liulishuo.lingodarwin.corona.reservation.data;

import kotlin.Metadata;

/**
 * Kind of reservable class, with UNKNOWN as the fallback.
 */
@Metadata
public enum ClassType {
    UNKNOWN,
    THREE_DIMENSION,
    STREAMING
}
