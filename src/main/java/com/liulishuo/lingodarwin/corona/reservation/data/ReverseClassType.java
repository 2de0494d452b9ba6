/*
 * Two reservable class kinds, CORONA and TRIAL, distinguished only by name and order.
 */
package com.liulishuo.lingodarwin.corona.reservation.data;

public enum ReverseClassType {
    CORONA,
    TRIAL
}
