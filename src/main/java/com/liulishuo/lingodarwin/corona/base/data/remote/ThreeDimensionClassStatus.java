/*
 * Status values of a three-dimension class; the constants have no codes, so only their names and
 * declaration order tell them apart.
 */
package com.liulishuo.lingodarwin.corona.base.data.remote;

public enum ThreeDimensionClassStatus {
    UNKNOWN,
    PENDING,
    TO_START,
    PLAYING,
    DISCUSSING,
    ENDED
}
