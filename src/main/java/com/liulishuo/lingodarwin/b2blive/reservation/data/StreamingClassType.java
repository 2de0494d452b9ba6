/*
 * Kinds of streaming class that a topic listing can be filtered by, with UNKNOWN as fallback.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data;

public enum StreamingClassType {
    UNKNOWN,
    REQUIRED,
    ELECTIVE,
    B2B_ELITE,
    B2B_PRIVATE,
    B2B_INDIVIDUAL,
    B2B_COACHING,
    B2B_DEMO_COURSE
}
