package com.liulishuo.llspay.ui;

/**
 * An exception that indicates the activity is no longer available.
 */
public final class ActivityNotAvailableException
        extends Exception {
    /* no op */
}
