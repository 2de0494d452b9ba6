package com.liulishuo.llspay.ui

import com.liulishuo.llspay.PaymentRequester

/**
 * Combines the requester, dialog host and listener factory roles of the payment flow.
 */
internal interface PaymentFlowHandler : PaymentRequester, PaymentDialogHost, PaymentDialogListener.ListenerFactory {
    /**
     * Holds no members of its own.
     */
    class Defaults
}
