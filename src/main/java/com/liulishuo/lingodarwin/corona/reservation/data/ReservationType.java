/*
 * Reservation filters UNKNOWN, ALL, FOREIGN_TEACHER and CHINESE_TEACHER, with no attached codes.
 */
package com.liulishuo.lingodarwin.corona.reservation.data;

public enum ReservationType {
    UNKNOWN,
    ALL,
    FOREIGN_TEACHER,
    CHINESE_TEACHER
}
