/*
 * Receives a PaymentDialog's events: when it is shown, when a result arrives, and when it is
 * dismissed. The result is wrapped in WithPath and holds either a failure or a PaymentResult.
 */
package com.liulishuo.llspay.ui;

import com.liulishuo.llspay.WithPath;
import com.liulishuo.llspay.PaymentResult;

import com.liulishuo.llspay.internal.Either;

/**
 * Callbacks informed of the payment dialog's events.
 */
public interface PaymentDialogCallback {
    Companion INSTANCE = Companion.INSTANCE;
    void onShow(final PaymentDialog dialog);
    void onResult(
            final PaymentDialog dialog,
            final WithPath<? extends Either<? extends Throwable, ? extends PaymentResult>> result);
    void onDismiss(final PaymentDialog dialog);

    final class Companion {
        static final Companion INSTANCE = new Companion();
        private Companion() { /* no op */}
    }
}
