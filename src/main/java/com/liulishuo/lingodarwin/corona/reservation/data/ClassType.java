/*
 * Kinds of class: UNKNOWN, THREE_DIMENSION or STREAMING. There are no attached codes, so the
 * constants are distinguished by name and order.
 */
package com.liulishuo.lingodarwin.corona.reservation.data;

public enum ClassType {
    UNKNOWN,
    THREE_DIMENSION,
    STREAMING
}
