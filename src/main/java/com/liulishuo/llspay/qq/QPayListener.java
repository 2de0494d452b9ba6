package com.liulishuo.llspay.qq;

import kotlin.Metadata;

/**
 * Hook for receiving the results from qq pay.
 */
@Metadata
public interface QPayListener
    extends com.tencent.mobileqq.openpay.api.IOpenApiListener {
    /* no op */
}
