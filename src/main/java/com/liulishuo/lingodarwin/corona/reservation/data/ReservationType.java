package com.liulishuo.lingodarwin.corona.reservation.data;

import kotlin.Metadata;

/**
 * Filter on which teachers' classes to list.
 */
@Metadata
public enum ReservationType {
    UNKNOWN,
    ALL,
    FOREIGN_TEACHER,
    CHINESE_TEACHER
}
