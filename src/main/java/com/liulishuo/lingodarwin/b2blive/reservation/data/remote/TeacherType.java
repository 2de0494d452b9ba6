package com.liulishuo.lingodarwin.b2blive.reservation.data.remote;

import kotlin.Metadata;

@Metadata
public enum TeacherType {
    UNKNOWN,
    FOREIGN,
    CHINESE
}
