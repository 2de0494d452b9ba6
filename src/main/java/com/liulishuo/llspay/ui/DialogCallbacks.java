package com.liulishuo.llspay.ui;

/**
 * Callbacks passed to the container of the dialog.
 */
public interface DialogCallbacks {
    /* no op */
}
