package com.liulishuo.lingodarwin.b2blive.reservation.data;

import kotlin.Metadata;

@Metadata
public enum ReservationType {
    UNKNOWN,
    ALL,
    FOREIGN_TEACHER,
    CHINESE_TEACHER
}
