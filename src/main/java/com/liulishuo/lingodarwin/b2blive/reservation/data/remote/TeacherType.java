/*
 * Teacher category for a class, with UNKNOWN for anything other than foreign or Chinese.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote;

public enum TeacherType {
    UNKNOWN,
    FOREIGN,
    CHINESE
}
