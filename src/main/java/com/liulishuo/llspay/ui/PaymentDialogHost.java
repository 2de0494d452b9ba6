package com.liulishuo.llspay.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A `PaymentDialogHost` represents the container the payment dialog is put
 * into, and is informed of the dialog's events.
 */
public interface PaymentDialogHost
    extends PaymentDialogCallback, DialogCallbacks {
    /**
     * The host decides when, and whether, to run the action it is given.
     */
    void onAction(final PaymentDialog dialog, final Function0<Unit> action);

    /**
     * The meaning of each state value is set by PaymentDialog.
     */
    void onStateChanged(final PaymentDialog dialog, final int state);
}
