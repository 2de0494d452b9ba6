/*
 * Teacher kinds UNKNOWN, FOREIGN and CHINESE, with no attached codes.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote;

public enum TeacherType {
    UNKNOWN,
    FOREIGN,
    CHINESE
}
