package com.liulishuo.llspay.qq;

/**
 * Hook for receiving the results from qq pay.
 */
public interface QPayListener
    extends com.tencent.mobileqq.openpay.api.IOpenApiListener {
    /* no op */
}
