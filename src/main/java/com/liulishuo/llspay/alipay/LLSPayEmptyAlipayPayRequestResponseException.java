package com.liulishuo.llspay.alipay;

/**
 * Thrown when requesting a pay via alipay returned an empty signed string.
 */
public final class LLSPayEmptyAlipayPayRequestResponseException
        extends Exception {
    /**
     * The message is fixed, so callers tell this failure apart only by its type.
     */
    public LLSPayEmptyAlipayPayRequestResponseException() {
        super("Got empty signed string when requesting pay via alipay.");
    }
}
