package com.liulishuo.lingodarwin.corona.reservation.data.remote;

import kotlin.Metadata;

/**
 * UNKNOWN is the fallback when no teacher type is given.
 */
@Metadata
public enum TeacherType {
    UNKNOWN,
    FOREIGN,
    CHINESE
}
