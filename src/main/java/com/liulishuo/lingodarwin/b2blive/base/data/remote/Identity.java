/*
 * Enumerates the identities COMMON and VIP, plus UNKNOWN.
 */
package com.liulishuo.lingodarwin.b2blive.base.data.remote;

public enum Identity {
    UNKNOWN,
    COMMON,
    VIP
}
