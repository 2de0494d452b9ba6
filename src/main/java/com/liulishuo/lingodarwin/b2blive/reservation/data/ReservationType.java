/*
 * Reservation filter categories: all, foreign-teacher or Chinese-teacher, with UNKNOWN as
 * fallback.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data;

public enum ReservationType {
    UNKNOWN,
    ALL,
    FOREIGN_TEACHER,
    CHINESE_TEACHER
}
