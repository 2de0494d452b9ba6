package com.liulishuo.lingodarwin.corona.reservation.data;

import kotlin.Metadata;

/**
 * Distinguishes regular classes from trial ones.
 */
@Metadata
public enum ReverseClassType {
    CORONA,
    TRIAL
}
