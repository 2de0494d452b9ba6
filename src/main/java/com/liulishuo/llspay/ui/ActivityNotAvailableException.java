package com.liulishuo.llspay.ui;

import kotlin.Metadata;

/**
 * An exception that indicates the activity is no longer available.
 */
@Metadata
public final class ActivityNotAvailableException
        extends Exception {
    /* no op */
}
