package com.liulishuo.llspay

/**
 * Marks a Throwable as an outcome of the payment itself (cancelled, failed at the pay
 * platform), as opposed to a fault along the way; [ErrorCallbackFilter] lets only these through.
 */
interface PayError
