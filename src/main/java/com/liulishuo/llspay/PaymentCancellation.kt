package com.liulishuo.llspay

/** Marks the failure of a payment that the user cancelled in the pay channel (not a failed payment). */
interface PaymentCancellation
