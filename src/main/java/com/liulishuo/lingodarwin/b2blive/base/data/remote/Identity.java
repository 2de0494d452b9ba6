package com.liulishuo.lingodarwin.b2blive.base.data.remote;

import kotlin.Metadata;

/**
 * Kind of user. UNKNOWN is the first value, so it has ordinal 0.
 */
@Metadata
public enum Identity {
    UNKNOWN,
    COMMON,
    VIP
}
