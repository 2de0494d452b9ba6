package com.liulishuo.llspay.ui;

import kotlin.Metadata;

/**
 * Callbacks passed to the container of the dialog.
 */
@Metadata
public interface DialogCallbacks {
    /* no op */
}
